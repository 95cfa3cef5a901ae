/**
 * IVConstants
 *
 * This class contains constants used throughout the JImageView java code.
 */
class IVConstants
{   // Constants used in this JImageView application
    /**
     * Both names start with a dot, which Unix-like systems hide from plain directory listings.
     */
    static final String configFilename = ".jimageviewrc";
    static final String THUMB_FAIL_FILENAME = ".jimageviewthumbfail";
    static final String THUMB_FAIL_LIST = "thumbFailList";

    static final String xS                  = "x";
    static final String oneS                = "1";
    static final String ocFilePanelS        = "ocFilePanel";
    static final String ofp                 = "Open File Panel";
    static final String cfp                 = "Close File Panel";
    static final String thumbnailViewS      = "thumbnailView";
    static final String scaleS              = "scale";
    static final String trueS               = "true";
    static final String falseS              = "false";
    /**
     * The standard system property key whose value is the user's home directory.
     */
    static final String userHomeS           = "user.home";
    /**
     * The two leading spaces are part of the string.
     */
    static final String jimageviewS         = "  JImageView";

    // Integer constants sometimes used throughout this application
    static final int ZOOM_IN   = -1;
    static final int ZOOM_OUT  =  1;
    static final int SCALE     =  0;
    /**
     * This value differs from ZOOM_IN, ZOOM_OUT and SCALE (-1, 1, 0), so all four can be told
     * apart in one int.
     */
    static final int ZOOM_11   = 11;
    static final int xOffset   = 30;
    static final int yOffset   = 30;

    /**
     * Each minimum is below its maximum: 100 against 700 for width and 100 against 500 for height.
     */
    static final int minWidth  = 100;
    static final int minHeight = 100;
    static final int maxWidth  = 700;
    static final int maxHeight = 500;
}
