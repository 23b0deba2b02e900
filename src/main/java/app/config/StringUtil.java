package app.config;

import android.content.Intent;
import android.widget.Button;

import com.brarara.lpg4.TorokuPrn;

import java.io.PrintStream;

/** Small string, intent and logging helpers. */
public final class StringUtil {

  /**
   * Returns the button text with every match of a regular expression replaced.
   *
   * @param button The button whose text to transform
   * @param search The pattern to search for
   * @param replaceWith The replacement string
   * @return The transformed button text
   */
  public static String replaceButtonText(Button button, String search, String replaceWith) {
    // The search argument is a regular expression, so characters like "." must be escaped to match
    // literally.
    return button.getText().toString().replaceAll(search, replaceWith);
  }

  /**
   * Concatenates two strings.
   *
   * @param left First string
   * @param right Second string
   * @return Concatenated result
   */
  public static String concat(String left, String right) {
    return left + right;
  }

  /**
   * Formats a string and appends it to a builder.
   *
   * @param format Format string (printf-style)
   * @param args Format arguments
   * @param builder StringBuilder to append to
   * @return The full string from builder
   */
  public static String appendFormat(String format, Object[] args, StringBuilder builder) {
    // The builder is modified in place and its whole content returned, not only the formatted
    // part.
    builder.append(String.format(format, args));
    return builder.toString();
  }

  /**
   * Appends two strings to a StringBuilder.
   *
   * @param builder StringBuilder to append to
   * @param str1 First string
   * @param str2 Second string
   * @return The full string
   */
  public static String appendBoth(StringBuilder builder, String str1, String str2) {
    // Appends to whatever the builder already holds; pass a new builder for a plain concatenation.
    builder.append(str1);
    builder.append(str2);
    return builder.toString();
  }

  /**
   * Creates a new StringBuilder with initial text appended.
   *
   * @param initialText The initial string to append
   * @return A new StringBuilder with the text
   */
  public static StringBuilder newBuilder(String initialText) {
    return new StringBuilder().append(initialText);
  }

  /**
   * Starts an activity of the given class for a result.
   *
   * @param activity The activity context
   * @param targetClass The target activity class
   * @param requestCode The request code for the result
   */
  public static void startForResult(TorokuPrn activity, Class<?> targetClass, int requestCode) {
    Intent i = new Intent(activity, targetClass);
    activity.startActivityForResult(i, requestCode);
  }

  /**
   * Prints a context message followed by the exception text.
   *
   * @param context The context/description of where the error occurred
   * @param exception The exception to log
   * @param outputStream The output stream to write to
   */
  public static void logError(String context, Exception exception, PrintStream outputStream) {
    // Prints the context directly followed by the exception's toString, with no separator added.
    outputStream.println(context + exception);
  }
}
