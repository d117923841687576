/*
 * Display callbacks that SelectAppFragment implements, covering item list updates and loading
 * indicator visibility.
 */
package app.search;

import java.util.List;

public interface SelectAppView {
    void showItems(List items);

    void hideLoading();
    void showLoading();
}
