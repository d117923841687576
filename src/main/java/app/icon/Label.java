/*
 * Models a text label that is either plain text or text drawn in a color over one of a fixed set
 * of backgrounds, and moves both kinds through Android Parcels. Labels are immutable: withText
 * returns a copy with new text and every other field unchanged. A background is a pair of enums, a
 * color and an alpha step; getArgb turns the pair into a packed color int, and getKey turns it
 * into a short string. Each writeToParcel is matched by a creator that reads the same fields in
 * the same order.
 */
package app.icon;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Abstract base for the two label kinds. Each subclass keeps its own text field and answers
 * getText from it.
 */
public abstract class Label implements Parcelable {
   private final String text;

   private Label(String text) {
      this.text = text;
   }

   /**
    * The marker argument is not used, and subclasses pass null for it.
    */
   public Label(String text, DefaultConstructorMarker marker) {
      this(text);
   }

   public abstract String getText();

   /**
    * Returns a new label of the same kind with the given text and every other field kept.
    */
   public abstract Label withText(String text);

   public static final class ColorLabel extends Label {
      public static final Creator<ColorLabel> CREATOR = new ColorLabelCreator();
      private final BackgroundColor backgroundColor;
      private final String text;
      private final int textColor;

      public ColorLabel(String text, int textColor, BackgroundColor backgroundColor) {
         super(text, null);
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(backgroundColor, "backgroundColor");
         this.text = text;
         this.textColor = textColor;
         this.backgroundColor = backgroundColor;
      }

      /**
       * Each mask bit picks a field to keep from label: 1 for text, 2 for textColor, 4 for
       * backgroundColor. When a bit is set, the argument passed for that field is ignored.
       * Example: mask 6 keeps textColor and backgroundColor and uses the passed text.
       */
      public static ColorLabel copy$default(ColorLabel label, String text, int textColor, BackgroundColor backgroundColor, int mask, Object unused) {
         if ((mask & 1) != 0) {
            text = label.getText();
         }

         if ((mask & 2) != 0) {
            textColor = label.textColor;
         }

         if ((mask & 4) != 0) {
            backgroundColor = label.backgroundColor;
         }

         return label.copy(text, textColor, backgroundColor);
      }

      /**
       * Builds a new label and leaves the receiver unchanged.
       */
      public final ColorLabel copy(String text, int textColor, BackgroundColor backgroundColor) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(backgroundColor, "backgroundColor");
         return new ColorLabel(text, textColor, backgroundColor);
      }

      public final BackgroundColor getBackgroundColor() {
         return this.backgroundColor;
      }

      @Override
      public String getText() {
         return this.text;
      }

      public final int getTextColor() {
         return this.textColor;
      }

      public final int describeContents() {
         return 0;
      }

      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof ColorLabel)) {
            return false;
         } else {
            ColorLabel other = (ColorLabel)o;
            if (!Intrinsics.areEqual(this.getText(), other.getText())) {
               return false;
            } else if (this.textColor != other.textColor) {
               return false;
            } else if (!Intrinsics.areEqual(this.backgroundColor, other.backgroundColor)) {
               return false;
            } else {
               return true;
            }
         }
      }

      /**
       * Mixes text, textColor and backgroundColor with multiplier 31, over the same fields that
       * equals compares.
       */
      public int hashCode() {
         int textHash = this.getText().hashCode();
         return (textHash * 31 + Integer.hashCode(this.textColor)) * 31 + this.backgroundColor.hashCode();
      }

      public String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append("ColorText(text=");
         builder.append(this.text);
         builder.append(", textColor=");
         builder.append(this.textColor);
         builder.append(", backgroundColor=");
         builder.append(this.backgroundColor);
         builder.append(")");
         return builder.toString();
      }

      /**
       * Mask 6 (2 | 4) keeps this label's textColor and backgroundColor, so the 0 and null passed
       * for them are never used.
       */
      @Override
      public ColorLabel withText(String text) {
         Intrinsics.checkNotNullParameter(text, "text");
         return copy$default(this, text, 0, null, 6, null);
      }

      /**
       * The background is written inline as two enum names, not through writeParcelable. So
       * ColorLabelCreator must call BackgroundColor.CREATOR directly at this same position.
       */
      public final void writeToParcel(Parcel dest, int flags) {
         Intrinsics.checkNotNullParameter(dest, "dest");
         dest.writeString(this.getText());
         dest.writeInt(this.textColor);
         this.backgroundColor.writeToParcel(dest, flags);
      }

      public static final class ColorLabelCreator implements Creator<ColorLabel> {
         public final ColorLabel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, so the reads run text, textColor, background
            // in write order. A null text fails the constructor's check.
            return new ColorLabel(parcel.readString(), parcel.readInt(), BackgroundColor.CREATOR.createFromParcel(parcel));
         }

         public final ColorLabel[] newArray(int size) {
            return new ColorLabel[size];
         }
      }

      /**
       * An immutable pair of a color and an alpha step. There are fifty combinations, and getAll
       * lists all of them.
       */
      public static final class BackgroundColor implements Parcelable {
         public static final BackgroundColorFactory Companion = new BackgroundColorFactory((DefaultConstructorMarker)null);
         public static final Creator<BackgroundColor> CREATOR = new BackgroundColorCreator();
         private final Alpha alpha;
         private final Color color;

         public BackgroundColor(Alpha alpha, Color color) {
            super();
            Intrinsics.checkNotNullParameter(alpha, "alpha");
            Intrinsics.checkNotNullParameter(color, "color");
            this.alpha = alpha;
            this.color = color;
         }

         /**
          * Each channel is 1 when the color is WHITE or that channel's own color, and 0 otherwise,
          * so BLACK gives 0, 0, 0. Alpha is the step's string divided by 100. Example: A50 with
          * RED gives alpha 0.5 and channels 1, 0, 0, which the float argb packs as 0x80FF0000.
          */
         public final int getArgb() {
            Color color = this.color;
            float red;
            if (color != Color.WHITE && color != Color.RED) {
               red = 0.0F;
            } else {
               red = 1.0F;
            }

            float green;
            if (color != Color.WHITE && color != Color.GREEN) {
               green = 0.0F;
            } else {
               green = 1.0F;
            }

            float blue;
            if (color != Color.WHITE && color != Color.BLUE) {
               blue = 0.0F;
            } else {
               blue = 1.0F;
            }

            // The nested Color enum hides android.graphics.Color here.
            return android.graphics.Color.argb(Float.parseFloat(this.alpha.getValue()) / 100, red, green, blue);
         }

         /**
          * Joins the color's and the alpha's strings with an underscore, so the default background
          * gives "black_50".
          */
         public final String getKey() {
            StringBuilder builder = new StringBuilder();
            builder.append(this.color.getValue());
            builder.append('_');
            builder.append(this.alpha.getValue());
            return builder.toString();
         }

         public final int describeContents() {
            return 0;
         }

         public boolean equals(Object o) {
            if (this == o) {
               return true;
            } else if (!(o instanceof BackgroundColor)) {
               return false;
            } else {
               BackgroundColor other = (BackgroundColor)o;
               // Enum fields are compared by identity, which for enums is the same as value
               // equality.
               if (this.alpha != other.alpha) {
                  return false;
               } else if (this.color != other.color) {
                  return false;
               } else {
                  return true;
               }
            }
         }

         public int hashCode() {
            return this.alpha.hashCode() * 31 + this.color.hashCode();
         }

         public String toString() {
            Alpha alpha = this.alpha;
            Color color = this.color;
            StringBuilder builder = new StringBuilder();
            builder.append("BackgroundColor(alpha=");
            builder.append(alpha);
            builder.append(", color=");
            builder.append(color);
            builder.append(")");
            return builder.toString();
         }

         /**
          * Writes the enum names, alpha first and then color, and BackgroundColorCreator reads
          * them back in that order. Renaming a constant makes valueOf throw
          * IllegalArgumentException for data written under the old name.
          */
         public final void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            dest.writeString(this.alpha.name());
            dest.writeString(this.color.name());
         }

         /**
          * Opacity steps from 10 to 100 in tens. getArgb parses each value string as a float, so
          * the strings must stay numeric.
          */
         public static enum Alpha {
            A10("10"),
            A20("20"),
            A30("30"),
            A40("40"),
            A50("50"),
            A60("60"),
            A70("70"),
            A80("80"),
            A90("90"),
            A100("100");

            private static final EnumEntries<Alpha> $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String value;

            private Alpha(String value) {
               this.value = value;
            }

            public final String getValue() {
               return this.value;
            }
         }

         public static final class BackgroundColorCreator implements Creator<BackgroundColor> {
            public final BackgroundColor createFromParcel(Parcel parcel) {
               Intrinsics.checkNotNullParameter(parcel, "parcel");
               Alpha alpha = Alpha.valueOf(parcel.readString());
               return new BackgroundColor(alpha, Color.valueOf(parcel.readString()));
            }

            public final BackgroundColor[] newArray(int size) {
               return new BackgroundColor[size];
            }
         }

         /**
          * Background hues. The value strings feed getKey, while getArgb picks the channels from
          * the constant itself.
          */
         public static enum Color {
            BLACK("black"),
            WHITE("white"),
            RED("red"),
            GREEN("green"),
            BLUE("blue");

            private static final EnumEntries<Color> $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String value;

            private Color(String value) {
               this.value = value;
            }

            public final String getValue() {
               return this.value;
            }
         }

         public static final class BackgroundColorFactory {
            private BackgroundColorFactory() {
            }

            public BackgroundColorFactory(DefaultConstructorMarker marker) {
               this();
            }

            /**
             * Returns a new instance on each call. Compare results with equals, which treats any
             * two A50 BLACK backgrounds as equal.
             */
            public final BackgroundColor getDefault() {
               return new BackgroundColor(Alpha.A50, Color.BLACK);
            }

            /**
             * Color-major order: for each of the 5 colors, all 10 alpha steps in declaration
             * order. That makes 50 entries, starting with BLACK at A10 and ending with BLUE at
             * A100.
             */
            public final List<BackgroundColor> getAll() {
               Color[] colors = Color.values();
               ArrayList<BackgroundColor> all = new ArrayList<>();

               for (Color color : colors) {
                  Alpha[] alphas = Alpha.values();
                  Collection<BackgroundColor> forColor = new ArrayList<>(alphas.length);

                  for (Alpha alpha : alphas) {
                     forColor.add(new BackgroundColor(alpha, color));
                  }

                  CollectionsKt.addAll(all, forColor);
               }

               return all;
            }
         }
      }
   }

   /**
    * Plain text label with no styling. Equality and hash depend on the text alone.
    */
   public static final class TextLabel extends Label {
      public static final Creator<TextLabel> CREATOR = new TextLabelCreator();
      private final String text;

      public TextLabel(String text) {
         super(text, null);
         Intrinsics.checkNotNullParameter(text, "text");
         this.text = text;
      }

      public final TextLabel copy(String text) {
         Intrinsics.checkNotNullParameter(text, "text");
         return new TextLabel(text);
      }

      @Override
      public String getText() {
         return this.text;
      }

      public final int describeContents() {
         return 0;
      }

      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (!(o instanceof TextLabel)) {
            return false;
         } else {
            TextLabel other = (TextLabel)o;
            if (!Intrinsics.areEqual(this.getText(), other.getText())) {
               return false;
            } else {
               return true;
            }
         }
      }

      public int hashCode() {
         return this.getText().hashCode();
      }

      public String toString() {
         return "Text(text=" + this.text + ")";
      }

      /**
       * Text is the only field, so a copy with the new text is the whole change.
       */
      @Override
      public TextLabel withText(String text) {
         Intrinsics.checkNotNullParameter(text, "text");
         return this.copy(text);
      }

      /**
       * Writes only the text. If TextLabelCreator reads back a null, the constructor's check
       * throws.
       */
      public final void writeToParcel(Parcel dest, int flags) {
         Intrinsics.checkNotNullParameter(dest, "dest");
         dest.writeString(this.getText());
      }

      public static final class TextLabelCreator implements Creator<TextLabel> {
         public final TextLabel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new TextLabel(parcel.readString());
         }

         public final TextLabel[] newArray(int size) {
            return new TextLabel[size];
         }
      }
   }
}
