/**
 * Holds the property key names and the fixed values that the preferences dialog reads from and
 * writes into Properties. Width, height and timerDelay hold numbers as text, and the boolean keys
 * hold "true" or "false". useJavaLF takes java, default or native; scaleType takes bilinear or
 * nearest; dragMode takes live or outline; and toolBarPos takes right or top. PrefsDialog never
 * reads openFrameList or customShow.
 */
class PropertiesConstants {

    static final String useSwingFileChooserS = "useSwingFileChooser";
    static final String imageDirS = "imageDir";
    static final String widthS = "width";
    static final String heightS = "height";
    static final String toolBarPosS = "toolBarPos";
    static final String previewImagesS = "previewImages";
    static final String useJavaLFS = "useJavaLF";
    static final String useFileFiltersS = "useFileFilters";
    static final String useFileTypeIconsS = "useFileTypeIcons";
    static final String resizeOnScaleS = "resizeOnScale";
    static final String useFilePanelS = "useFilePanel";
    static final String cacheThumbsS = "cacheThumbs";
    static final String createThumbsInBackgroundS = 
	"createThumbsInBackground";
    static final String openFromPrevS = "openFromPrev";
    static final String openFrameListS = "openFrameList";
    static final String customShowS = "customShow";
    static final String timerDelayS = "timerDelay";

    static final String javaS = "java";
    static final String defaultS = "default";
    static final String nativeS = "native";

    static final String scaleTypeS = "scaleType";
    static final String bilinearS = "bilinear";
    static final String nearestS = "nearest";

    static final String dragModeS = "dragMode";
    static final String liveS = "live";
    static final String outlineS = "outline";

    static final String rightS = "right";
    static final String topS = "top";

    static final String fullScreenS = "fullScreen";

}
