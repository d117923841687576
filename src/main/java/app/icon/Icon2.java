/*
 * Describes where an icon image comes from as a family of parcelable value types, each reporting
 * an IconSource that records where the icon was obtained. resolve gives the object a caller loads
 * from: a File for a path, the Uri for a Uri icon, and the icon itself for the other kinds. Each
 * type writes its fields to a Parcel in a fixed order, and its CREATOR reads them back in that
 * same order, so the two must change together. Stateless kinds are singletons whose creators
 * return the shared INSTANCE, so identity comparison still holds after a trip through a Parcel.
 */
package app.icon;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public interface Icon2 extends Parcelable {

    /**
     * Returns what the image is loaded from. The result type depends on the kind, so a caller has
     * to check its type before using it.
     */
    Object resolve();

    IconSource getSource();

    /**
     * Names a drawable by package and resource name. The numeric id is looked up from the name
     * only when the drawable is loaded, in the getDrawable helper that takes this type.
     */
    public final class ExternalResource implements Icon2 {

        /**
         * Android finds this field by name when unparceling, so it must stay public, static and
         * named CREATOR.
         */
        public static final Creator<ExternalResource> CREATOR = new ExternalResource.ExternalResourceCreator();

        private final String packageName;

        private final String resourceName;

        private final IconSource source;

        public ExternalResource(String packageName, String resourceName, IconSource source) {
            super();
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            Intrinsics.checkNotNullParameter(resourceName, "resourceName");
            Intrinsics.checkNotNullParameter(source, "source");
            this.packageName = packageName;
            this.resourceName = resourceName;
            this.source = source;
        }

        public final String getPackageName() {
            return packageName;
        }

        public final String getResourceName() {
            return resourceName;
        }

        public IconSource getSource() {
            return source;
        }

        public final int describeContents() {
            return 0;
        }

        /**
         * Compares all three fields. For the singleton sources, source equality is identity, which
         * survives parceling because their creators return INSTANCE.
         */
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(!(o instanceof ExternalResource)) {
                return false;
            } else {
                ExternalResource other = (ExternalResource)o;
                if(!Intrinsics.areEqual(this.packageName, other.packageName)) {
                    return false;
                } else if(!Intrinsics.areEqual(this.resourceName, other.resourceName)) {
                    return false;
                } else if(!Intrinsics.areEqual(this.source, other.source)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        /**
         * Returns itself, because loading needs both names plus a Context, which the getDrawable
         * helper supplies.
         */
        public Object resolve() {
            return this;
        }

        /**
         * Mixes the fields with multiplier 31, over the same fields equals compares, so equal
         * icons hash equally.
         */
        public int hashCode() {
            return (this.packageName.hashCode() * 31 + this.resourceName.hashCode()) * 31 + this.source.hashCode();
        }

        public String toString() {
            String packageName = this.packageName;
            String resourceName = this.resourceName;
            IconSource source = this.source;
            StringBuilder builder = new StringBuilder();
            builder.append("ExternalResource(packageName=");
            builder.append(packageName);
            builder.append(", resourceName=");
            builder.append(resourceName);
            builder.append(", source=");
            builder.append(source);
            builder.append(")");
            return builder.toString();
        }

        /**
         * Writes packageName, then resourceName, then source, and createFromParcel reads them in
         * exactly this order. writeParcelable also stores the source's class name, so the matching
         * IconSource subclass is rebuilt.
         */
        public final void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            dest.writeString(this.packageName);
            dest.writeString(this.resourceName);
            dest.writeParcelable(this.source, flags);
        }

        public static final class ExternalResourceCreator implements Creator<Icon2.ExternalResource> {

            /**
             * A null string read back here fails the constructor's non-null check and throws.
             */
            @Override
            public final Icon2.ExternalResource createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String packageName = parcel.readString();
                String resourceName = parcel.readString();
                // The app's class loader is passed so readParcelable can find the IconSource
                // subclass named in the parcel.
                ClassLoader classLoader = Icon2.ExternalResource.class.getClassLoader();
                return new Icon2.ExternalResource(packageName, resourceName, (IconSource)parcel.readParcelable(classLoader));
            }

            @Override
            public final Icon2.ExternalResource[] newArray(int size) {
                return new ExternalResource[size];
            }
        }

    }

    /**
     * Points at an image file by path. The path is kept as a string and is turned into a File only
     * when the icon is resolved.
     */
    public final class FileIcon implements Icon2 {

        public static final Creator<FileIcon> CREATOR = new FileIcon.FileIconCreator();

        private final String path;

        private final IconSource source;

        public FileIcon(String path, IconSource source) {
            super();
            Intrinsics.checkNotNullParameter(path, "path");
            Intrinsics.checkNotNullParameter(source, "source");
            this.path = path;
            this.source = source;
        }

        public final String getPath() {
            return path;
        }

        public IconSource getSource() {
            return source;
        }

        public final int describeContents() {
            return 0;
        }

        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(!(o instanceof FileIcon)) {
                return false;
            } else {
                FileIcon other = (FileIcon)o;
                if(!Intrinsics.areEqual(this.path, other.path)) {
                    return false;
                } else if(!Intrinsics.areEqual(this.source, other.source)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        /**
         * Builds a new File on each call. Nothing here checks that the file exists.
         */
        public Object resolve() {
            return new File(this.path);
        }

        /**
         * Example: path "a" with IconPackSource("a") gives 97 * 31 + 97 = 3104, because
         * "a".hashCode() is 97 and IconPackSource hashes its package name alone.
         */
        public int hashCode() {
            return this.path.hashCode() * 31 + this.source.hashCode();
        }

        public String toString() {
            String path = this.path;
            IconSource source = this.source;
            StringBuilder builder = new StringBuilder();
            builder.append("File(path=");
            builder.append(path);
            builder.append(", source=");
            builder.append(source);
            builder.append(")");
            return builder.toString();
        }

        /**
         * Writes path, then source, and FileIconCreator reads them back in that order.
         */
        public final void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            dest.writeString(this.path);
            dest.writeParcelable(this.source, flags);
        }

        public static final class FileIconCreator implements Creator<FileIcon> {

            @Override
            public final FileIcon createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String path = parcel.readString();
                ClassLoader classLoader = FileIcon.class.getClassLoader();
                // The app's class loader lets readParcelable rebuild whichever IconSource subclass
                // was written.
                return new FileIcon(path, (IconSource)parcel.readParcelable(classLoader));
            }

            @Override
            public final FileIcon[] newArray(int size) {
                return new FileIcon[size];
            }
        }

    }

    /**
     * Refers to an image by int id plus a millisecond timestamp. Equality and hash include the
     * timestamp, so two icons for the same id and source made at different times are unequal.
     */
    public final class MemoryIcon implements Icon2 {

        public static final Creator<MemoryIcon> CREATOR = new MemoryIcon.MemoryIconCreator();
        private final int id;
        private final long timestamp;
        private final IconSource source;

        public MemoryIcon(int id, IconSource source, long timestamp) {
            super();
            Intrinsics.checkNotNullParameter(source, "source");
            this.id = id;
            this.source = source;
            this.timestamp = timestamp;
        }

        /**
         * Stamps the icon with the current wall-clock time. Two icons made in the same millisecond
         * for the same id and source compare equal.
         */
        public MemoryIcon(int id, IconSource source) {
            this(id, source, System.currentTimeMillis());
        }

        public final int getId() {
            return this.id;
        }

        public final long getTimestamp() {
            return this.timestamp;
        }

        public IconSource getSource() {
            return this.source;
        }

        public final int describeContents() {
            return 0;
        }

        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(!(o instanceof MemoryIcon)) {
                return false;
            } else {
                MemoryIcon other = (MemoryIcon)o;
                // Checks the cheap int first, then source, then timestamp; all three must match.
                if(this.id != other.id) {
                    return false;
                } else if(!Intrinsics.areEqual(this.source, other.source)) {
                    return false;
                } else if(this.timestamp != other.timestamp) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        public Object resolve() {
            return this;
        }

        public int hashCode() {
            return (Integer.hashCode(this.id) * 31 + this.source.hashCode()) * 31 + Long.hashCode(this.timestamp);
        }

        public String toString() {
            int id = this.id;
            IconSource source = this.source;
            long timestamp = this.timestamp;
            StringBuilder builder = new StringBuilder();
            builder.append("Memory(id=");
            builder.append(id);
            builder.append(", source=");
            builder.append(source);
            builder.append(", timestamp=");
            builder.append(timestamp);
            builder.append(")");
            return builder.toString();
        }

        /**
         * The order is id, source, timestamp, and MemoryIconCreator must read in that order.
         */
        public final void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            dest.writeInt(this.id);
            dest.writeParcelable(this.source, flags);
            dest.writeLong(this.timestamp);
        }

        public static final class MemoryIconCreator implements Creator<MemoryIcon> {

            @Override
            public final MemoryIcon createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                int id = parcel.readInt();
                ClassLoader classLoader = MemoryIcon.class.getClassLoader();
                // Arguments are evaluated left to right, so the source is read before the
                // timestamp, matching writeToParcel. The id is already read into a local first.
                return new MemoryIcon(id, (IconSource)parcel.readParcelable(classLoader), parcel.readLong());
            }

            @Override
            public final MemoryIcon[] newArray(int size) {
                return new MemoryIcon[size];
            }
        }
    }

    /**
     * Refers to an image by Uri, and resolve hands that Uri to the caller unchanged.
     */
    public final class UriIcon implements Icon2 {

        public static final Creator<UriIcon> CREATOR = new UriIcon.UriIconCreator();

        private final Uri uri;

        private final IconSource source;

        public UriIcon(Uri uri, IconSource source) {
            super();
            Intrinsics.checkNotNullParameter(uri, "uri");
            Intrinsics.checkNotNullParameter(source, "source");
            this.uri = uri;
            this.source = source;
        }

        public final Uri getUri() {
            return uri;
        }

        public IconSource getSource() {
            return source;
        }

        public final int describeContents() {
            return 0;
        }

        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(!(o instanceof UriIcon)) {
                return false;
            } else {
                UriIcon other = (UriIcon)o;
                if(!Intrinsics.areEqual(this.uri, other.uri)) {
                    return false;
                } else if(!Intrinsics.areEqual(this.source, other.source)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        public Object resolve() {
            return this.uri;
        }

        public int hashCode() {
            return this.uri.hashCode() * 31 + this.source.hashCode();
        }

        public String toString() {
            Uri uri = this.uri;
            IconSource source = this.source;
            StringBuilder builder = new StringBuilder();
            builder.append("Uri(uri=");
            builder.append(uri);
            builder.append(", source=");
            builder.append(source);
            builder.append(")");
            return builder.toString();
        }

        /**
         * Both fields are written as parcelables, so each is stored with its class name and read
         * back through a class loader.
         */
        public final void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            dest.writeParcelable(this.uri, flags);
            dest.writeParcelable(this.source, flags);
        }

        public static final class UriIconCreator implements Creator<UriIcon> {

            @Override
            public final UriIcon createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // The loader is fetched once for each readParcelable. Both calls get the same
                // loader, and reading the uri first matches the write order.
                ClassLoader classLoader = UriIcon.class.getClassLoader();
                Uri uri = (Uri)parcel.readParcelable(classLoader);
                classLoader = UriIcon.class.getClassLoader();
                return new UriIcon(uri, (IconSource)parcel.readParcelable(classLoader));
            }

            @Override
            public final UriIcon[] newArray(int size) {
                return new UriIcon[size];
            }
        }

    }

    /**
     * Records where an icon was obtained. Only IconPackSource carries data. The other four are
     * singletons without equals or hashCode overrides, so they are compared by identity.
     */
    public interface IconSource extends Parcelable {

        /**
         * Stateless singleton: the constructor is private, and INSTANCE is set once in the static
         * initializer below.
         */
        final class DefaultSource implements IconSource {

            public static final Creator<IconSource.DefaultSource> CREATOR = new IconSource.DefaultSource.DefaultSourceCreator();
            public static final IconSource.DefaultSource INSTANCE;

            private DefaultSource() {
            }

            public final int describeContents() {
                return 0;
            }

            /**
             * Writes one int 1 that carries no data. The creator must read exactly one int back,
             * so the parcel position stays aligned for whatever follows.
             */
            public final void writeToParcel(Parcel dest, int flags) {
                Intrinsics.checkNotNullParameter(dest, "dest");
                dest.writeInt(1);
            }

            public static final class DefaultSourceCreator implements Creator<IconSource.DefaultSource> {

                /**
                 * Consumes the placeholder int and returns the shared INSTANCE instead of a new
                 * object, so identity checks keep working after unparceling.
                 */
                @Override
                public final IconSource.DefaultSource createFromParcel(Parcel parcel) {
                    Intrinsics.checkNotNullParameter(parcel, "parcel");
                    parcel.readInt();
                    return IconSource.DefaultSource.INSTANCE;
                }

                @Override
                public final IconSource.DefaultSource[] newArray(int size) {
                    return new IconSource.DefaultSource[size];
                }
            }

            static {
                // Runs once when the class is initialized, so this is the only instance the
                // private constructor ever makes.
                IconSource.DefaultSource instance = new IconSource.DefaultSource();
                INSTANCE = instance;
            }
        }

        /**
         * Names the icon pack package an icon came from. Equality and hash depend on the package
         * name alone.
         */
        public final class IconPackSource implements IconSource {

            public static final Creator<IconSource.IconPackSource> CREATOR = new IconSource.IconPackSource.IconPackSourceCreator();
            private final String packageName;

            public IconPackSource(String packageName) {
                super();
                Intrinsics.checkNotNullParameter(packageName, "packageName");
                this.packageName = packageName;
            }

            public final String getPackageName() {
                return packageName;
            }

            public final int describeContents() {
                return 0;
            }

            public boolean equals(Object o) {
                if(this == o) {
                    return true;
                } else if(!(o instanceof IconPackSource)) {
                    return false;
                } else {
                    IconPackSource other = (IconPackSource)o;
                    if(!Intrinsics.areEqual(this.packageName, other.packageName)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

            public int hashCode() {
                return this.packageName.hashCode();
            }

            public String toString() {
                String packageName = this.packageName;
                StringBuilder builder = new StringBuilder();
                builder.append("IconPack(packageName=");
                builder.append(packageName);
                builder.append(")");
                return builder.toString();
            }

            /**
             * Writes only the package name. If a null comes back in the creator, the constructor's
             * check throws.
             */
            public final void writeToParcel(Parcel dest, int flags) {
                Intrinsics.checkNotNullParameter(dest, "dest");
                dest.writeString(this.packageName);
            }

            public static final class IconPackSourceCreator implements Creator<IconSource.IconPackSource> {

                @Override
                public final IconSource.IconPackSource createFromParcel(Parcel parcel) {
                    Intrinsics.checkNotNullParameter(parcel, "parcel");
                    return new IconSource.IconPackSource(parcel.readString());
                }

                @Override
                public final IconSource.IconPackSource[] newArray(int size) {
                    return new IconSource.IconPackSource[size];
                }
            }

        }

        /**
         * Same singleton pattern as DefaultSource: one placeholder int in the parcel, and INSTANCE
         * returned on read.
         */
        final class LocalSource implements IconSource {

            public static final Creator<IconSource.LocalSource> CREATOR = new IconSource.LocalSource.LocalSourceCreator();
            public static final IconSource.LocalSource INSTANCE;

            private LocalSource() {
            }

            public final int describeContents() {
                return 0;
            }

            public final void writeToParcel(Parcel dest, int flags) {
                Intrinsics.checkNotNullParameter(dest, "dest");
                dest.writeInt(1);
            }

            public static final class LocalSourceCreator implements Creator<IconSource.LocalSource> {

                /**
                 * Reads and drops the placeholder, then returns the one shared instance.
                 */
                @Override
                public final IconSource.LocalSource createFromParcel(Parcel parcel) {
                    Intrinsics.checkNotNullParameter(parcel, "parcel");
                    parcel.readInt();
                    return IconSource.LocalSource.INSTANCE;
                }

                @Override
                public final IconSource.LocalSource[] newArray(int size) {
                    return new IconSource.LocalSource[size];
                }
            }

            static {
                IconSource.LocalSource instance = new IconSource.LocalSource();
                INSTANCE = instance;
            }
        }

        /**
         * Same singleton pattern as DefaultSource, with one placeholder int written and INSTANCE
         * returned when read.
         */
        final class NoSource implements IconSource {

            public static final Creator<IconSource.NoSource> CREATOR = new IconSource.NoSource.NoSourceCreator();
            public static final IconSource.NoSource INSTANCE;

            private NoSource() {
            }

            public final int describeContents() {
                return 0;
            }

            public final void writeToParcel(Parcel dest, int flags) {
                Intrinsics.checkNotNullParameter(dest, "dest");
                dest.writeInt(1);
            }

            public static final class NoSourceCreator implements Creator<IconSource.NoSource> {

                @Override
                public final IconSource.NoSource createFromParcel(Parcel parcel) {
                    Intrinsics.checkNotNullParameter(parcel, "parcel");
                    parcel.readInt();
                    return IconSource.NoSource.INSTANCE;
                }

                @Override
                public final IconSource.NoSource[] newArray(int size) {
                    return new IconSource.NoSource[size];
                }
            }

            static {
                IconSource.NoSource instance = new IconSource.NoSource();
                INSTANCE = instance;
            }
        }

        /**
         * Same singleton pattern as DefaultSource. DefaultIcon reports this object as its source.
         */
        final class ResourceSource implements IconSource {

            public static final Creator<IconSource.ResourceSource> CREATOR = new IconSource.ResourceSource.ResourceSourceCreator();
            public static final IconSource.ResourceSource INSTANCE;

            private ResourceSource() {
            }

            public final int describeContents() {
                return 0;
            }

            public final void writeToParcel(Parcel dest, int flags) {
                Intrinsics.checkNotNullParameter(dest, "dest");
                dest.writeInt(1);
            }

            public static final class ResourceSourceCreator implements Creator<IconSource.ResourceSource> {

                @Override
                public final IconSource.ResourceSource createFromParcel(Parcel parcel) {
                    Intrinsics.checkNotNullParameter(parcel, "parcel");
                    parcel.readInt();
                    return IconSource.ResourceSource.INSTANCE;
                }

                @Override
                public final IconSource.ResourceSource[] newArray(int size) {
                    return new IconSource.ResourceSource[size];
                }
            }

            static {
                IconSource.ResourceSource instance = new IconSource.ResourceSource();
                INSTANCE = instance;
            }
        }
    }

    /**
     * Singleton fallback icon, which IconUtilsKt.orDefault substitutes for a null icon. It has no
     * fields, so its parcel form is a single placeholder int.
     */
    final class DefaultIcon implements Icon2 {

        public static final Creator<DefaultIcon> CREATOR = new DefaultIconCreator();
        public static final DefaultIcon INSTANCE;

        private DefaultIcon() {
        }

        public Object resolve() {
            return this;
        }

        /**
         * Always returns ResourceSource.INSTANCE instead of a stored field.
         */
        public IconSource getSource() {
            return IconSource.ResourceSource.INSTANCE;
        }

        /**
         * Returns the same constant on every call, so nothing about it has to be written to a
         * Parcel.
         */
        public final int getResourceId() {
            return 2131165310;
        }

        public final int describeContents() {
            return 0;
        }

        /**
         * Like the singleton sources, writes one placeholder int that DefaultIconCreator reads and
         * discards.
         */
        public final void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            dest.writeInt(1);
        }

        public static final class DefaultIconCreator implements Creator<DefaultIcon> {

            /**
             * Returns the shared INSTANCE, so a parcelled DefaultIcon is still the same object
             * afterwards.
             */
            @Override
            public final DefaultIcon createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                parcel.readInt();
                return DefaultIcon.INSTANCE;
            }

            @Override
            public final DefaultIcon[] newArray(int size) {
                return new DefaultIcon[size];
            }
        }

        static {
            DefaultIcon instance = new DefaultIcon();
            INSTANCE = instance;
        }
    }
}
