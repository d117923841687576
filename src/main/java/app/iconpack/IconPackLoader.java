/*
 * Reads an icon pack's appfilter in two ways. One collects every drawable attribute value as a
 * list of names; the other reads the iconback, iconmask, iconupon and scale tags into drawable ids
 * and a scale. Each way reads two sources: the pack's xml resource named appfilter and
 * appfilter.xml in the assets of the given Resources. Every parse stops after MAX_ICONPACK_LENGTH
 * events, read failures are swallowed and give empty results, and for settings the asset values
 * override the resource ones.
 */
package app.iconpack;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class IconPackLoader {

  public static final IconPackLoader INSTANCE = new IconPackLoader();

  // Upper bound on parser events read from one appfilter
  private static final int MAX_ICONPACK_LENGTH = 32767;

  private IconPackLoader() {}

  /**
   * A NullPointerException from getIdentifier, as for a null name when a tag is absent, leaves the
   * result at 0, meaning not found.
   */
  private int resolveDrawableId(Resources resources, String packageName, String drawable) {
    int drawableId = 0;
    try {
      drawableId = resources.getIdentifier(drawable, "drawable", packageName);
    } catch (NullPointerException ignored) {
    }
    return drawableId;
  }

  /**
   * Any failure, including a missing appfilter.xml asset or a parse error part-way, gives an empty
   * list, because names are added only after collection finishes. The stream is closed in every
   * case.
   */
  private List<String> readAssetFilter(Resources res) {
    ArrayList<String> drawables = new ArrayList<>();
    InputStream input = null;
    try {
      AssetManager assetManager = res.getAssets();
      input = assetManager.open("appfilter.xml");

      XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setInput(input, "utf-8");
      drawables.addAll(collectDrawableNames(parser));
    } catch (Exception ignored) {
    } finally {
      if (input != null) try { input.close(); } catch (IOException ignored) { }
    }
    return drawables;
  }

  private List<String> readResFilter(Resources res, String packageName) {
    ArrayList<String> set = new ArrayList<>();
    try {
      // When the pack has no xml/appfilter the id is 0, getXml throws Resources.NotFoundException,
      // and the catch returns an empty list.
      int appFilterId = res.getIdentifier("appfilter", "xml", packageName);
      XmlResourceParser parser = res.getXml(appFilterId);
      // The parser is closed even when collection throws.
      try { set.addAll(collectDrawableNames(parser)); } finally { parser.close(); }
    } catch (XmlPullParserException | Resources.NotFoundException | IOException ignored) {
    }
    return set;
  }

  private AppFilterData readAssetIconSettings(Resources res) {
    InputStream input = null;
    try {
      AssetManager assetManager = res.getAssets();
      input = assetManager.open("appfilter.xml");
      XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setInput(input, "utf-8");
      return parseIconSettings(parser);
    } catch (Exception ignored) {
    } finally {
      if (input != null) try { input.close(); } catch (IOException ignored) { }
    }
    // Returns settings with every field null, which loadIconSettings treats as nothing found.
    return new AppFilterData();
  }

  private AppFilterData readResIconSettings(Resources res, String packageName) {
    try {
      int appFilterId = res.getIdentifier("appfilter", "xml", packageName);
      XmlResourceParser parser = res.getXml(appFilterId);
      try { return parseIconSettings(parser); } finally { parser.close(); }
    } catch (XmlPullParserException | Resources.NotFoundException | IOException ignored) {
    }
    return new AppFilterData();
  }

  /**
   * Adds the value of each attribute named drawable, matched case-insensitively, on any start tag,
   * in document order and with duplicates kept. <item component="x" drawable="clock"/> adds
   * "clock". Reading ends at the end of the document or after 32767 events, so a longer file is
   * read only in part.
   */
  public List<String> collectDrawableNames(XmlPullParser parser) throws IOException, XmlPullParserException {
    List<String> set = new ArrayList<>();
    int eventType = parser.getEventType();
    int events = 0;
    while (eventType != XmlPullParser.END_DOCUMENT && events < MAX_ICONPACK_LENGTH) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          int attrCount = parser.getAttributeCount();
          for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            if (StringsKt.equals("drawable", attrName, true)) {
              set.add(parser.getAttributeValue(i));
            }
          }
          break;
        default:
          break;
      }
      eventType = parser.next();
      events++;
    }
    return set;
  }

  // Sorted drawable names without duplicates
  public final List<String> getDrawableNames(Resources resources, String packageName) {
    List<String> all = CollectionsKt.createListBuilder();
    all.addAll(readResFilter(resources, packageName));
    all.addAll(readAssetFilter(resources));
    // TreeSet sorts in natural String order and drops duplicates across both sources; [b, a] and
    // [a, c] give [a, b, c].
    return new ArrayList<>(new TreeSet<>(CollectionsKt.build(all)));
  }

  /**
   * Fills each setting from the resource appfilter first, then lets a found asset value replace
   * it. Ids that do not resolve become 0; scale starts at 1.0, and a value that does not parse
   * also gives 1.0.
   */
  public final IconResources loadIconSettings(Resources res, String packageName) {
    int backId = 0;
    int maskId = 0;
    int upOnId = 0;

    float scale = 1.0f;
    try {
      AppFilterData filter = readResIconSettings(res, packageName);
      backId = resolveDrawableId(res, packageName, filter.getIconBack());
      // getIdentifier gives 0 when not found; the clamp keeps any non-positive id at 0.
      if (backId <= 0) {
        backId = 0;
      }
      maskId = resolveDrawableId(res, packageName, filter.getIconMask());
      if (maskId <= 0) {
        maskId = 0;
      }
      upOnId = resolveDrawableId(res, packageName, filter.getIconUpon());
      if (upOnId <= 0) {
        upOnId = 0;
      }

      String scaleStr = filter.getScale();
      if (scaleStr != null) {
        Float scaleFloat = StringsKt.toFloatOrNull(scaleStr);
        // "0.85" gives 0.85f, while "abc" fails to parse and gives 1.0f.
        scale = scaleFloat != null ? scaleFloat : 1.0f;
      }
    } catch (Exception ignored) {
    }
    try {
      // Values found in the assets override the resource ones
      AppFilterData filter = readAssetIconSettings(res);
      int assetBackId = resolveDrawableId(res, packageName, filter.getIconBack());
      // Only a found asset id replaces the resource id; a missing asset tag leaves it unchanged.
      if (assetBackId > 0) {
        backId = assetBackId;
      }
      int assetMaskId = resolveDrawableId(res, packageName, filter.getIconMask());
      if (assetMaskId > 0) {
        maskId = assetMaskId;
      }
      int assetUpOnId = resolveDrawableId(res, packageName, filter.getIconUpon());
      if (assetUpOnId > 0) {
        upOnId = assetUpOnId;
      }
      String scaleStr = filter.getScale();
      float assetScale = 1.0f;
      if (scaleStr != null) {
        Float scaleFloat = StringsKt.toFloatOrNull(scaleStr);
        assetScale = scaleFloat != null ? scaleFloat : 1.0f;
      }
      // An asset scale of exactly 1.0, written or defaulted, never overrides the resource scale:
      // resource 0.8 with asset 1.0 stays 0.8.
      if (assetScale != 1.0f) {
        scale = assetScale;
      }
    } catch (Exception ignored) {
    }
    IconResources iconResources = new IconResources();
    iconResources.backId = backId;
    iconResources.maskId = maskId;
    iconResources.upOnId = upOnId;
    iconResources.scale = scale;
    return iconResources;
  }

  /**
   * Tag names are matched case-insensitively under Locale.ROOT, and each tag's first attribute is
   * taken whatever its name. A later tag of the same kind overwrites an earlier one, and other
   * tags are skipped.
   */
  public final AppFilterData parseIconSettings(XmlPullParser parser) throws IOException, XmlPullParserException {
    AppFilterData iconSettings = new AppFilterData();
    int eventType = parser.getEventType();
    int events = 0;
    while (eventType != XmlPullParser.END_DOCUMENT && events < MAX_ICONPACK_LENGTH) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          switch (parser.getName().toLowerCase(Locale.ROOT)) {
            case "iconback":
              iconSettings.setIconBack(parser.getAttributeValue(0));
              break;
            case "iconmask":
              iconSettings.setIconMask(parser.getAttributeValue(0));
              break;
            case "iconupon":
              iconSettings.setIconUpon(parser.getAttributeValue(0));
              break;
            case "scale":
              iconSettings.setScale(parser.getAttributeValue(0));
              break;
          }
          break;
        default:
          break;
      }
      eventType = parser.next();
      events++;
    }
    return iconSettings;
  }

  /**
   * Raw attribute strings from one appfilter; a field left null means its tag was not found.
   */
  public static final class AppFilterData {
    private String iconBack;
    private String iconMask;
    private String iconUpon;
    private String scale;

    public final String getIconBack() {
      return iconBack;
    }

    public final String getIconMask() {
      return iconMask;
    }

    public final String getIconUpon() {
      return iconUpon;
    }

    public final String getScale() {
      return scale;
    }

    public final void setIconBack(String str) {
      iconBack = str;
    }

    public final void setIconMask(String str) {
      iconMask = str;
    }

    public final void setIconUpon(String str) {
      iconUpon = str;
    }

    public final void setScale(String str) {
      scale = str;
    }
  }
}
