package com.ixdarex.android.apps.nativemobilevalet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixdarex.android.apps.nativemobilevalet.hycrbr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hycrbrMobileMkNoneVoipNone";
  public static final int VERSION_CODE = 1059552;
  public static final String VERSION_NAME = "5.11.0";
  public static final String APP_CENTER_SECRET = "";
  public static final boolean DRAFT_CONTENT = Boolean.FALSE;
  public static final String PROPERTY_CODE = "HYCRBR";
  public static final String BRAND_CODE = "HYCRBR";
  public static final boolean IS_Associate_APP = Boolean.FALSE;
  public static final boolean IS_Table = Boolean.FALSE;
  public static final boolean IS_RIGHT_MENU = Boolean.FALSE;
  public static final boolean IS_WELCOME_ON_HOMEPAGE = Boolean.FALSE;
  public static final String ENVIRONMENT_NAME = "Production";
  public static final boolean IS_BOTTOM_BAR = Boolean.FALSE;
  public static final boolean IS_BOTTOM_HOME_BUTTON = Boolean.FALSE;
  public static final boolean IS_FILTER_OUT_ENCRYPTED_SECTIONS = Boolean.TRUE;
  public static final boolean IS_MENU_ON_ALL_PAGES = Boolean.FALSE;
  public static final String API_MANAGEMENT_KEY = "YOUR_API_MANAGEMENT_KEY";
  public static final boolean IS_BOTTOM_MORE_BUTTON = Boolean.FALSE;
  public static final boolean IS_BRAND_APP = Boolean.TRUE;
  public static final boolean IS_Room = Boolean.FALSE;
  public static final boolean IS_MOBILE_KEY = Boolean.FALSE;
  public static final boolean IS_VOIP = Boolean.FALSE;
  public static final String FLAVOR_VOIP = "voipNone";
  public static final String FLAVOR_Mobile_Key = "mkNone";
  public static final String FLAVOR_Property = "hycrbrMobile";
}
