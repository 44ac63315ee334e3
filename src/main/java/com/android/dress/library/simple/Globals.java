package com.android.dress.library.simple;

import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.ModelBean;
import com.android.dress.library.simple.bean.RestoreBean;
import com.android.dress.library.simple.conflict.Conflict;
import com.android.dress.library.simple.menu.Menu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static configuration shared by every scene and menu. The fields marked below must be filled in
 * before a scene is constructed.
 */
public class Globals {

    // Debug switch
    public static boolean isDebug = false;

    // Scale of the image resources.
    public static float RES_SCALE = 1.0f;

    // Design size
    public static float DESIGN_WIDTH = 480;
    /**
     * Matches the content size given to BaseLayer.
     */
    public static float DESIGN_HEIGHT = 800;

    /** Platform code sent with the more games request. **/
    public static int platformCode = 32;

    public static float COORD_SCALE = 0.75f;

    // Black edging sizes
    public static float BLACKEDGING_WIDTH = 0f;
    /**
     * Both edging sizes start at zero, so the edge masks have no visible size until these are set.
     */
    public static float BLACKEDGING_HEIGHT = 0f;

    /** For collision detection of image and image adjustment **/
    public static float COORD_OFFSET_X = 0f;
    public static float COORD_OFFSET_Y = 0f;

    // Phone resolution
    public static int SCALE_WIDTH = 0;
    public static int SCALE_HEIGHT = 0;

    // IAP
    public static boolean closeAds = false;

    /** Cache DIR **/
    public static File cacheDIR;

    // Music is On or Off.
    public static boolean musicOn;

    // RestoreButton, one per game.
    public static RestoreBean restoreButton;

    /**
     * Broadcast action name, plus the extra keys for the broadcast type and a file path.
     */
    public static final String STR_BROADCAST = "com.android.dress.library.simple";
    public static final String STR_BROADCAST_TYPE = "broadcastType";
    public static final String STR_FILEPATH = "filePath";
    public static int BROADCAST_SHARED = 1;
    public static int BROADCAST_ADDBANNER = 2;
    public static int BROADCAST_REMOVEBANNER = 3;
    public static int BROADCAST_ADDFULLSCREEN = 4;
    public static String STR_PURCHASE = null;

    // Background scale ratio, used for position objects.
    public static float bg_scale;

    /** The following static variables must be set correctly. **/
    // All game types.
    public static List<ModelBean> models;

    // This level supports how many types of dress.
    public static String[] dressType;

    // Each level has its own dress details.
    public static Map<String, Map<String, List<DressItemInfoWrapper>>> dressInfo;

    /**
     * Both lists only grow, and duplicates are not filtered, so registering the same object twice
     * adds it twice.
     */
    public static List<Conflict> conflicts = new ArrayList<Conflict>();
    public static List<Menu> menus = new ArrayList<Menu>();

    public static void registerConflict(Conflict conflict) {
        Globals.conflicts.add(conflict);
    }

    public static void registerMenus(Menu menu) {
        Globals.menus.add(menu);
    }

    /**
     * These drawable ids stay 0 until set, and MoreGames passes them straight to setImageResource.
     */
    private static int morePageTitle;
    private static int morePageBG;

    public static void setMorePageTitle(int drawable) {
        morePageTitle = drawable;
    }

    public static int getMorePageTitle() {
        return morePageTitle;
    }

    public static void setMorePageBackground(int drawable) {
        morePageBG = drawable;
    }

    public static int getMorePageBackground() {
        return morePageBG;
    }

}
