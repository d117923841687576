/*
 * Finds an image's orientation or type by asking each ImageHeaderParser in list order and stopping
 * at the first one that gives an answer. Methods a, b and c get the orientation from a file
 * descriptor, an InputStream or a ByteBuffer, and e, f and g get the type from the same three
 * sources. Each one wraps its source in a g_2 or h_2 callback. The callback hands a single parser
 * the data and then restores or releases it, while d or h runs the shared loop over the list. An
 * orientation of -1 and ImageType.UNKNOWN both mean that no answer was found.
 */
package com.bumptech.glide.load;

import recycle.ArrayPool;

import stream.BufferedStream;

import util.ByteBufferUtils;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Utility methods for retrieving orientation and type information from image headers by trying
 * each {@link ImageHeaderParser} of a list in turn.
 */
public abstract class ImageHeaderParserUtils {
  /**
   * Each parser gets a new BufferedStream opened over the descriptor from rewinder.a(). The
   * finally block releases that stream to arrayPool and calls rewinder.a() again, even when
   * parsing throws.
   */
  public static int a(
          List parsers,
          ParcelFileDescriptorRewinder rewinder,
          ArrayPool arrayPool) throws IOException {
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        BufferedStream bufferedStream = null;

        int orientation;
        try {
          BufferedStream input = new BufferedStream(new FileInputStream(rewinder.a().getFileDescriptor()), arrayPool);
          bufferedStream = input;
          orientation = parser.getOrientation(input, arrayPool);
        } finally {
          // This stays null only when building the stream threw, so in that case there is nothing
          // to release.
          if (bufferedStream != null) {
            bufferedStream.release();
          }

          rewinder.a();
        }

        return orientation;
      }
    });
  }

  public static int b(
          List parsers,
          InputStream stream,
          ArrayPool arrayPool) throws IOException {
    // A null stream yields -1 without asking any parser.
    if (stream == null) {
      return -1;
    } else {
      InputStream markedStream;
      // Streams without mark support are wrapped, so the reset after each parser can work.
      if (!stream.markSupported()) {
        markedStream = new BufferedStream(stream, arrayPool);
      } else {
        markedStream = stream;
      }

      // Lets the parsers read up to 5 MB before the stream is reset.
      markedStream.mark(5242880);
      return d(parsers, new g_2() {
        @Override
        public int a(ImageHeaderParser parser) throws IOException {
          int orientation;
          try {
            orientation = parser.getOrientation(markedStream, arrayPool);
          } finally {
            // Resetting in finally makes every parser start at the marked position, even after an
            // earlier parser failed. If a parser reads past the mark limit, reset may throw
            // instead.
            markedStream.reset();
          }

          return orientation;
        }
      });
    }
  }

  public static int c(
          List parsers,
          ByteBuffer buffer,
          ArrayPool arrayPool) throws IOException {
    return buffer == null ? -1 : d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        int orientation;
        try {
          orientation = parser.getOrientation(buffer, arrayPool);
        } finally {
          ByteBufferUtils.release(buffer);
        }

        return orientation;
      }
    });
  }

  /**
   * Returns the first result other than -1 and skips the remaining parsers. For example, if the
   * first two parsers return -1 and 6, the result is 6 and a third parser is never called. An
   * empty list gives -1, and any IOException ends the loop and propagates to the caller.
   */
  private static int d(List parsers, g_2 reader) throws IOException {
    int size = parsers.size();

    for (int i = 0; i < size; ++i) {
      int orientation = reader.a((ImageHeaderParser) parsers.get(i));
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  public static ImageHeaderParser.ImageType e(
          List parsers,
          ParcelFileDescriptorRewinder rewinder,
          ArrayPool arrayPool) throws IOException {
    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        BufferedStream bufferedStream = null;

        ImageHeaderParser.ImageType type;
        try {
          BufferedStream input = new BufferedStream(new FileInputStream(rewinder.a().getFileDescriptor()), arrayPool);
          bufferedStream = input;
          type = parser.getType(input);
        } finally {
          if (bufferedStream != null) {
            bufferedStream.release();
          }

          rewinder.a();
        }

        return type;
      }
    });
  }

  public static ImageHeaderParser.ImageType f(
          List parsers,
          InputStream stream,
          ArrayPool arrayPool) throws IOException {
    if (stream == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    } else {
      InputStream markedStream;
      if (!stream.markSupported()) {
        markedStream = new BufferedStream(stream, arrayPool);
      } else {
        markedStream = stream;
      }

      // Lets the parsers read up to 5 MB before the stream is reset.
      markedStream.mark(5242880);
      return h(parsers, new h_2() {
        @Override
        public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
          ImageHeaderParser.ImageType type;
          try {
            type = parser.getType(markedStream);
          } finally {
            markedStream.reset();
          }

          return type;
        }
      });
    }
  }

  public static ImageHeaderParser.ImageType g(
          List parsers,
          ByteBuffer buffer) throws IOException {
    ImageHeaderParser.ImageType unknown = ImageHeaderParser.ImageType.UNKNOWN;
    return buffer == null ? unknown : h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        ImageHeaderParser.ImageType type;
        try {
          type = parser.getType(buffer);
        } finally {
          ByteBufferUtils.release(buffer);
        }

        return type;
      }
    });
  }

  /**
   * This is the same first-answer loop as d, with UNKNOWN as the no-answer value. An empty list
   * returns UNKNOWN.
   */
  private static ImageHeaderParser.ImageType h(List parsers, h_2 reader) throws IOException {
    int size = parsers.size();

    for (int i = 0; i < size; ++i) {
      ImageHeaderParser.ImageType type = reader.a((ImageHeaderParser) parsers.get(i));
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Callback that lets h run one parser's type lookup without knowing where the data comes from.
   */
  private interface h_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Counterpart of h_2 that returns an orientation and is used by d.
   */
  private interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }
}
