package com.galnonex.colyazilim;

public final class R {
  private R() {
  }

  public static final class color {
    private color() {}

    public static final int bg_tint = 0x7f050021;
    public static final int black = 0x7f050022;
    public static final int blue = 0x7f050023;
    public static final int green = 0x7f050072;
    public static final int grey = 0x7f050073;
    public static final int ic_launcher_background = 0x7f050076;
    public static final int item_bg = 0x7f050077;
    public static final int item_bg_dark = 0x7f050078;
    public static final int main_color = 0x7f0501b7;
    public static final int main_color_dark = 0x7f0501b8;
    public static final int secondary_color = 0x7f050262;
    public static final int white = 0x7f050272;
    public static final int yellow = 0x7f050273;
  }
  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f060052;
    public static final int activity_vertical_margin = 0x7f060053;
    public static final int fab_margin = 0x7f06009e;
    public static final int nav_header_height = 0x7f060235;
    public static final int nav_header_vertical_spacing = 0x7f060236;
  }
  public static final class drawable {
    private drawable() {}

    public static final int aof_icon = 0x7f07005f;
    public static final int aof_splash = 0x7f070060;
    public static final int background = 0x7f070063;
    public static final int bg = 0x7f070064;
    public static final int bg_counter_image = 0x7f070065;
    public static final int bottom_sheet_bg = 0x7f070066;
    public static final int counter_bg = 0x7f070082;
    public static final int dialog_bg = 0x7f070088;
    public static final int facebook_bg = 0x7f070089;
    public static final int ic_add = 0x7f07008c;
    public static final int ic_arrow_left = 0x7f07008d;
    public static final int ic_arrow_right = 0x7f07008e;
    public static final int ic_attach_file = 0x7f07008f;
    public static final int ic_book = 0x7f070090;
    public static final int ic_calendar = 0x7f070091;
    public static final int ic_cancel = 0x7f070092;
    public static final int ic_change = 0x7f070093;
    public static final int ic_check_circle = 0x7f070094;
    public static final int ic_chrome = 0x7f070095;
    public static final int ic_close = 0x7f070097;
    public static final int ic_dark_mode = 0x7f070098;
    public static final int ic_diamond = 0x7f070099;
    public static final int ic_facebook = 0x7f07009a;
    public static final int ic_feedback = 0x7f07009b;
    public static final int ic_filter = 0x7f07009c;
    public static final int ic_globe = 0x7f07009d;
    public static final int ic_instagram = 0x7f07009e;
    public static final int ic_launcher_background = 0x7f0700a0;
    public static final int ic_launcher_foreground = 0x7f0700a1;
    public static final int ic_logo = 0x7f0700a2;
    public static final int ic_notifications = 0x7f0700aa;
    public static final int ic_ok = 0x7f0700ab;
    public static final int ic_privacy = 0x7f0700ae;
    public static final int ic_right_arrow = 0x7f0700af;
    public static final int ic_search = 0x7f0700b0;
    public static final int ic_share = 0x7f0700b1;
    public static final int ic_star = 0x7f0700b2;
    public static final int ic_telegram = 0x7f0700b3;
    public static final int ic_twitter = 0x7f0700b4;
    public static final int ic_warning = 0x7f0700b5;
    public static final int input_bg = 0x7f0700b6;
    public static final int instagram_bg = 0x7f0700b7;
    public static final int loading_answer = 0x7f0700b8;
    public static final int loading_question = 0x7f0700b9;
    public static final int pro_text_bg = 0x7f0700e3;
    public static final int telegram_bg = 0x7f0700e4;
    public static final int tf = 0x7f0700e7;
    public static final int top_left_badge = 0x7f0700ea;
    public static final int top_right_badge = 0x7f0700eb;
    public static final int twitter_bg = 0x7f0700ec;
    public static final int web_bg = 0x7f0700ed;
  }
  public static final class font {
    private font() {}

    public static final int poppins_bold = 0x7f080000;
    public static final int poppins_medium = 0x7f080001;
    public static final int poppins_regular = 0x7f080002;
  }
  public static final class id {
    private id() {}

    public static final int adHolder = 0x7f090048;
    public static final int answerImageA = 0x7f090054;
    public static final int answerImageB = 0x7f090055;
    public static final int answerImageC = 0x7f090056;
    public static final int answerImageD = 0x7f090057;
    public static final int answerImageE = 0x7f090058;
    public static final int aofIcon = 0x7f09005b;
    public static final int appBarLayout = 0x7f09005c;
    public static final int app_bar_main = 0x7f09005d;
    public static final int bodyHolder = 0x7f09006c;
    public static final int bottomBar = 0x7f09006e;
    public static final int btnClose = 0x7f090078;
    public static final int btnDismiss = 0x7f090079;
    public static final int choiceAbtn = 0x7f09008f;
    public static final int choiceAtext = 0x7f090090;
    public static final int choiceBbtn = 0x7f090091;
    public static final int choiceBtext = 0x7f090092;
    public static final int choiceCbtn = 0x7f090093;
    public static final int choiceCtext = 0x7f090094;
    public static final int choiceDbtn = 0x7f090095;
    public static final int choiceDtext = 0x7f090096;
    public static final int choiceEbtn = 0x7f090097;
    public static final int choiceEtext = 0x7f090098;
    public static final int choiceMarkA = 0x7f090099;
    public static final int choiceMarkB = 0x7f09009a;
    public static final int choiceMarkC = 0x7f09009b;
    public static final int choiceMarkD = 0x7f09009c;
    public static final int choiceMarkE = 0x7f09009d;
    public static final int chronoMeter = 0x7f09009e;
    public static final int closeButton = 0x7f0900a5;
    public static final int countDownDay = 0x7f0900b2;
    public static final int countDownHour = 0x7f0900b3;
    public static final int countDownMinute = 0x7f0900b4;
    public static final int countDownSecond = 0x7f0900b5;
    public static final int counterTitle = 0x7f0900b6;
    public static final int csBtn = 0x7f0900b8;
    public static final int csRview = 0x7f0900b9;
    public static final int darkmode = 0x7f0900bf;
    public static final int drawer_layout = 0x7f0900dc;
    public static final int dsBtn = 0x7f0900e0;
    public static final int dsRview = 0x7f0900e1;
    public static final int fabAraSinav = 0x7f0900f2;
    public static final int fabDonemSonu = 0x7f0900f3;
    public static final int fabTekDers = 0x7f0900f4;
    public static final int fabTumu = 0x7f0900f5;
    public static final int fabUcDers = 0x7f0900f6;
    public static final int fabYazOkulu = 0x7f0900f7;
    public static final int facebookBtn = 0x7f0900f8;
    public static final int homeFragment = 0x7f090118;
    public static final int icHolder = 0x7f09011b;
    public static final int imageView = 0x7f090123;
    public static final int instagramBtn = 0x7f090127;
    public static final int itemBody = 0x7f09012b;
    public static final int itemCardView = 0x7f09012c;
    public static final int itemCheck = 0x7f09012d;
    public static final int itemDate = 0x7f09012e;
    public static final int itemIcon = 0x7f09012f;
    public static final int itemSubtext = 0x7f090130;
    public static final int itemTitle = 0x7f090131;
    public static final int lisBtn = 0x7f09013f;
    public static final int lisRview = 0x7f090140;
    public static final int mobile_navigation = 0x7f090160;
    public static final int nav_calendar = 0x7f090180;
    public static final int nav_changefaculty = 0x7f090181;
    public static final int nav_editlessons = 0x7f090183;
    public static final int nav_feedback = 0x7f090184;
    public static final int nav_home = 0x7f090185;
    public static final int nav_host_fragment_content_main = 0x7f090187;
    public static final int nav_notifications = 0x7f090188;
    public static final int nav_privacy = 0x7f090189;
    public static final int nav_pro = 0x7f09018a;
    public static final int nav_rate = 0x7f09018b;
    public static final int nav_share = 0x7f09018c;
    public static final int nav_share_pdf = 0x7f09018d;
    public static final int nav_social = 0x7f09018e;
    public static final int nav_view = 0x7f09018f;
    public static final int nextBtn = 0x7f09019a;
    public static final int noDataInfo = 0x7f09019b;
    public static final int notfIcon = 0x7f0901a1;
    public static final int notifRc = 0x7f0901a2;
    public static final int ok = 0x7f0901a7;
    public static final int onlisBtn = 0x7f0901aa;
    public static final int onlisRview = 0x7f0901ab;
    public static final int ozBtn = 0x7f0901b4;
    public static final int ozRview = 0x7f0901b5;
    public static final int pastResultsText = 0x7f0901bd;
    public static final int permonthBtn = 0x7f0901c2;
    public static final int peryearBtn = 0x7f0901c3;
    public static final int pointHolder = 0x7f0901c5;
    public static final int pointText = 0x7f0901c6;
    public static final int pointTextResult = 0x7f0901c7;
    public static final int preTitle = 0x7f0901cb;
    public static final int prevBtn = 0x7f0901cc;
    public static final int privacyText = 0x7f0901cd;
    public static final int proDiamond = 0x7f0901ce;
    public static final int proText = 0x7f0901cf;
    public static final int questionImage = 0x7f0901d2;
    public static final int questionNum = 0x7f0901d3;
    public static final int questionText = 0x7f0901d4;
    public static final int quizCard = 0x7f0901d5;
    public static final int rcView = 0x7f0901d8;
    public static final int report = 0x7f0901da;
    public static final int resultDate = 0x7f0901db;
    public static final int resultDyb = 0x7f0901dc;
    public static final int resultPoint = 0x7f0901dd;
    public static final int resultTime = 0x7f0901de;
    public static final int resultsRC = 0x7f0901df;
    public static final int search = 0x7f0901f2;
    public static final int searchHolder = 0x7f0901f3;
    public static final int searchInput = 0x7f0901f4;
    public static final int selectPackageHolder = 0x7f0901ff;
    public static final int selectText = 0x7f090200;
    public static final int specsLayout = 0x7f090217;
    public static final int statusTable = 0x7f090228;
    public static final int subBtn = 0x7f09022c;
    public static final int subPriceText = 0x7f09022d;
    public static final int summaryText = 0x7f090230;
    public static final int switchForDarkMode = 0x7f090232;
    public static final int telegramBtn = 0x7f090241;
    public static final int toolbar = 0x7f09025b;
    public static final int toolbarSubtitle = 0x7f09025c;
    public static final int toolbarText = 0x7f09025d;
    public static final int toolbarTitle = 0x7f09025e;
    public static final int topButtons = 0x7f090260;
    public static final int topHeader = 0x7f090261;
    public static final int topLayout = 0x7f090262;
    public static final int twitterBtn = 0x7f09026d;
    public static final int type1Btn = 0x7f09026e;
    public static final int type2Btn = 0x7f09026f;
    public static final int type3Btn = 0x7f090270;
    public static final int webBtn = 0x7f09027e;
  }
  public static final class layout {
    private layout() {}

    public static final int activity_calendar = 0x7f0c001c;
    public static final int activity_edit_lessons = 0x7f0c001d;
    public static final int activity_main = 0x7f0c001e;
    public static final int activity_notifications = 0x7f0c001f;
    public static final int activity_quiz = 0x7f0c0020;
    public static final int activity_quiz_list = 0x7f0c0021;
    public static final int activity_select_faculty = 0x7f0c0022;
    public static final int activity_splash = 0x7f0c0023;
    public static final int activity_summary = 0x7f0c0024;
    public static final int app_bar_main = 0x7f0c0025;
    public static final int bottom_sheet_dialog = 0x7f0c0026;
    public static final int calendar_layout = 0x7f0c0029;
    public static final int check_item_layout = 0x7f0c002a;
    public static final int content_main = 0x7f0c002b;
    public static final int dialog_loading = 0x7f0c003c;
    public static final int dialog_pro = 0x7f0c003d;
    public static final int dialog_report = 0x7f0c003e;
    public static final int dialog_social = 0x7f0c003f;
    public static final int fragment_home = 0x7f0c0040;
    public static final int fragment_privacy = 0x7f0c0041;
    public static final int item_header_layout = 0x7f0c0042;
    public static final int item_layout = 0x7f0c0043;
    public static final int item_past_result = 0x7f0c0044;
    public static final int nav_header_main = 0x7f0c0075;
    public static final int notification_item_layout = 0x7f0c0078;
    public static final int switch_layout = 0x7f0c008b;
  }
  public static final class menu {
    private menu() {}

    public static final int activity_main_drawer = 0x7f0d0000;
    public static final int ok_menu = 0x7f0d0001;
    public static final int report_menu = 0x7f0d0002;
    public static final int search_menu = 0x7f0d0003;
  }
  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0e0000;
    public static final int ic_launcher_round = 0x7f0e0001;
  }
  public static final class navigation {
    private navigation() {}

    public static final int mobile_navigation = 0x7f0f0000;
  }
  public static final class string {
    private string() {}

    public static final int admob_banner = 0x7f12001b;
    public static final int admob_inter = 0x7f12001c;
    public static final int api_url = 0x7f12001e;
    public static final int app_name = 0x7f12001f;
  }
  public static final class style {
    private style() {}

    public static final int NoBackgroundDialogTheme = 0x7f130124;
    public static final int Theme_AOLSoru = 0x7f1301fe;
    public static final int Theme_AOLSoru_NoActionBar = 0x7f1301ff;
    public static final int Theme_TestNavAppDelLater_AppBarOverlay = 0x7f130267;
    public static final int Theme_TestNavAppDelLater_PopupOverlay = 0x7f130268;
  }
  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f150000;
    public static final int data_extraction_rules = 0x7f150001;
  }
}
