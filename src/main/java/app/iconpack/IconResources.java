package app.iconpack;

// Drawable ids and scale resolved from an icon pack's appfilter
public class IconResources {
    /**
     * A zero id means no drawable was resolved for that role.
     */
    public int backId;
    public int maskId;
    public int upOnId;
    public float scale;
}
