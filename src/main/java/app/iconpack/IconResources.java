package app.iconpack;

// Drawable ids and scale resolved from an icon pack's appfilter
public class IconResources {
    /**
     * A zero id means no drawable was resolved for that role.
     */
    int backId;
    int maskId;
    int upOnId;
    float scale;
}
