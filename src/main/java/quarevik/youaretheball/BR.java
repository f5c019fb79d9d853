package quarevik.youaretheball;

/**
  * A utility class to help identify referenced resources.
  */
public class BR {
  /**
   * Constants index the bindable names for the data binding layouts.
   */
  public static final int _all = 0;
  public static final int game = 1;
  public static final int main = 2;
}
