package com.sytera.toptruckfree;

public final class R {

    public static final class anim {
        public static final int fade_in = 2130968576;
        public static final int fade_out = 2130968577;
        public static final int slide_in_left = 2130968578;
        public static final int slide_in_right = 2130968579;
        public static final int slide_out_left = 2130968580;
        public static final int slide_out_right = 2130968581;
    }

    public static final class attr {
        public static final int adUnitId = 2130771968;
    }

    public static final class color {
        public static final int clear = 2131165184;
        public static final int yellow = 2131165185;
    }

    public static final class drawable {
        public static final int ad3 = 2130837504;
        public static final int ad_close = 2130837505;
        public static final int ad_close_pressed = 2130837506;
        public static final int ad_close_states = 2130837507;
        public static final int angrygran = 2130837508;
        public static final int back = 2130837509;
        public static final int bigad = 2130837510;
        public static final int blackwindow = 2130837511;
        public static final int close = 2130837512;
        public static final int closebutton = 2130837513;
        public static final int download = 2130837514;
        public static final int gradient = 2130837515;
        public static final int icon = 2130837516;
        public static final int levelpanel = 2130837517;
        public static final int levelstarno = 2130837518;
        public static final int levelstaryes = 2130837519;
        public static final int logo = 2130837520;
        public static final int pack1 = 2130837521;
        public static final int pack1btn = 2130837522;
        public static final int pack1pressed = 2130837523;
        public static final int pack2 = 2130837524;
        public static final int pack2btn = 2130837525;
        public static final int pack2pressed = 2130837526;
        public static final int pack3 = 2130837527;
        public static final int pack3btn = 2130837528;
        public static final int pack3pressed = 2130837529;
        public static final int pack4 = 2130837530;
        public static final int packad = 2130837531;
        public static final int packback = 2130837532;
        public static final int packbackbtn = 2130837533;
        public static final int packbackpressed = 2130837534;
        public static final int packfree = 2130837535;
        public static final int packlevel = 2130837536;
        public static final int packpurchase = 2130837537;
        public static final int packtruck = 2130837538;
        public static final int packtruckbtn = 2130837539;
        public static final int packtruckpressed = 2130837540;
        public static final int playbtn = 2130837541;
        public static final int playbtnpressed = 2130837542;
        public static final int promowindow = 2130837543;
        public static final int seekbar = 2130837544;
        public static final int settingsaccel = 2130837545;
        public static final int settingsaccelselected = 2130837546;
        public static final int settingsback = 2130837547;
        public static final int settingsbtn = 2130837548;
        public static final int settingsbtnpressed = 2130837549;
        public static final int settingscontrol = 2130837550;
        public static final int settingslider = 2130837551;
        public static final int settingsliderbar = 2130837552;
        public static final int settingsmenu = 2130837553;
        public static final int settingsmenubtn = 2130837554;
        public static final int settingsmenupressed = 2130837555;
        public static final int settingssensitivity = 2130837556;
        public static final int settingssfx = 2130837557;
        public static final int settingsslide = 2130837558;
        public static final int settingsslideselected = 2130837559;
        public static final int settingsvolume = 2130837560;
        public static final int sherwood = 2130837561;
        public static final int sitck = 2130837562;
        public static final int splash = 2130837563;
        public static final int title = 2130837564;
        public static final int titleplaybtn = 2130837565;
        public static final int titlesettingsbtn = 2130837566;
        public static final int truck1 = 2130837567;
        public static final int truck10 = 2130837568;
        public static final int truck11 = 2130837569;
        public static final int truck12 = 2130837570;
        public static final int truck13 = 2130837571;
        public static final int truck14 = 2130837572;
        public static final int truck15 = 2130837573;
        public static final int truck2 = 2130837574;
        public static final int truck3 = 2130837575;
        public static final int truck4 = 2130837576;
        public static final int truck5 = 2130837577;
        public static final int truck6 = 2130837578;
        public static final int truck7 = 2130837579;
        public static final int truck8 = 2130837580;
        public static final int truck9 = 2130837581;
        public static final int truckpack1 = 2130837582;
        public static final int truckpack2 = 2130837583;
        public static final int truckpack3 = 2130837584;
        public static final int truckpack4 = 2130837585;
        public static final int truckpack5 = 2130837586;
        public static final int truckwindow = 2130837587;
        public static final int warzone = 2130837588;
        public static final int zombie = 2130837589;
    }

    public static final class id {
        public static final int LinearLayout01 = 2131361808;
        public static final int LinearLayout02 = 2131361840;
        public static final int RelativeLayout1 = 2131361820;
        public static final int accellBtn = 2131361826;
        public static final int aceTxt = 2131361822;
        public static final int ad1 = 2131361847;
        public static final int ad2 = 2131361846;
        public static final int ad3 = 2131361845;
        public static final int adHolder = 2131361807;
        public static final int ad_close_img = 2131361799;
        public static final int ad_container = 2131361792;
        public static final int ad_holder = 2131361796;
        public static final int advert = 2131361814;
        public static final int adwhirl_layout = 2131361795;
        public static final int assetContainer = 2131361798;
        public static final int backBtn = 2131361806;
        public static final int baseRow = 2131361804;
        public static final int bigAdHolder = 2131361851;
        public static final int controlMethod = 2131361825;
        public static final int fdgb = 2131361805;
        public static final int flip_render = 2131361793;
        public static final int imageView1 = 2131361801;
        public static final int linearAdLayout = 2131361794;
        public static final int linearLayout1 = 2131361797;
        public static final int linearLayout10 = 2131361835;
        public static final int linearLayout11 = 2131361838;
        public static final int linearLayout15 = 2131361823;
        public static final int linearLayout16 = 2131361827;
        public static final int linearLayout2 = 2131361821;
        public static final int linearLayout3 = 2131361802;
        public static final int linearLayout4 = 2131361811;
        public static final int linearLayout5 = 2131361829;
        public static final int linearLayout6 = 2131361842;
        public static final int linearLayout7 = 2131361830;
        public static final int linearLayout8 = 2131361832;
        public static final int linearLayout9 = 2131361834;
        public static final int logo = 2131361844;
        public static final int mainMenu = 2131361843;
        public static final int pack1 = 2131361815;
        public static final int pack2 = 2131361816;
        public static final int pack3 = 2131361817;
        public static final int playBtn = 2131361849;
        public static final int rel1 = 2131361819;
        public static final int root = 2131361800;
        public static final int scrollHolder = 2131361813;
        public static final int scrollView = 2131361812;
        public static final int sensitivity = 2131361831;
        public static final int sensitivtyBar = 2131361833;
        public static final int settingsBtn = 2131361848;
        public static final int sfd = 2131361818;
        public static final int sfx = 2131361839;
        public static final int sfxBar = 2131361841;
        public static final int sliderBtn = 2131361828;
        public static final int star2Img = 2131361809;
        public static final int star2Txt = 2131361810;
        public static final int textView1 = 2131361850;
        public static final int topRow = 2131361803;
        public static final int truckGallery = 2131361853;
        public static final int truckWindow = 2131361852;
        public static final int volume = 2131361836;
        public static final int volumeBar = 2131361837;
        public static final int window = 2131361824;
    }

    public static final class layout {
        public static final int adbase = 2130903040;
        public static final int adstop = 2130903041;
        public static final int gamescreen = 2130903042;
        public static final int interstitial = 2130903043;
        public static final int levelselect = 2130903044;
        public static final int main = 2130903045;
        public static final int noads = 2130903046;
        public static final int packselect = 2130903047;
        public static final int preloader = 2130903048;
        public static final int settingsscreen = 2130903049;
        public static final int titlescreen = 2130903050;
        public static final int truckselect = 2130903051;
    }

    public static final class raw {
        public static final int bgmusic1 = 2131099648;
        public static final int carcrush = 2131099649;
        public static final int carcrushyeah = 2131099650;
        public static final int http = 2131099651;
        public static final int hutcrush = 2131099652;
        public static final int hutcrushyeah = 2131099653;
        public static final int icecrush = 2131099654;
        public static final int icecrushyeah = 2131099655;
        public static final int idle = 2131099656;
        public static final int pickup = 2131099657;
        public static final int pickupbad = 2131099658;
        public static final int rev = 2131099659;
    }

    public static final class string {
        public static final int ADKEY = 2131230724;
        public static final int all_levels = 2131230722;
        public static final int app_name = 2131230721;
        public static final int hello = 2131230720;
        public static final int version = 2131230723;
    }

    public static final class style {
        public static final int Theme_NoBackground = 2131296256;
    }

    public static final class styleable {
        public static final int Banner_adUnitId = 0;
        public static final int[] Banner = {R.attr.adUnitId};
    }

    public static final class xml {
        public static final int backbuttontexture = 2131034112;
        public static final int bikeld = 2131034113;
        public static final int bikesheet = 2131034114;
        public static final int controls = 2131034115;
        public static final int level1p1 = 2131034116;
        public static final int level1p2 = 2131034117;
        public static final int level1p3 = 2131034118;
        public static final int level2p1 = 2131034119;
        public static final int level2p2 = 2131034120;
        public static final int level2p3 = 2131034121;
        public static final int level3p1 = 2131034122;
        public static final int level3p2 = 2131034123;
        public static final int level3p3 = 2131034124;
        public static final int levelcommon = 2131034125;
        public static final int levelpack1 = 2131034126;
        public static final int levelpack1back = 2131034127;
        public static final int levelpack2 = 2131034128;
        public static final int levelpack2back = 2131034129;
        public static final int levelpack3 = 2131034130;
        public static final int levelpack3back = 2131034131;
        public static final int levelselect = 2131034132;
        public static final int loader = 2131034133;
        public static final int menubacklarge = 2131034134;
        public static final int packselect = 2131034135;
        public static final int paidlevel10p1 = 2131034136;
        public static final int paidlevel10p2 = 2131034137;
        public static final int paidlevel10p3 = 2131034138;
        public static final int paidlevel10p4 = 2131034139;
        public static final int paidlevel11p1 = 2131034140;
        public static final int paidlevel11p2 = 2131034141;
        public static final int paidlevel11p3 = 2131034142;
        public static final int paidlevel11p4 = 2131034143;
        public static final int paidlevel12p1 = 2131034144;
        public static final int paidlevel12p2 = 2131034145;
        public static final int paidlevel12p3 = 2131034146;
        public static final int paidlevel12p4 = 2131034147;
        public static final int paidlevel1p1 = 2131034148;
        public static final int paidlevel1p2 = 2131034149;
        public static final int paidlevel1p3 = 2131034150;
        public static final int paidlevel1p4 = 2131034151;
        public static final int paidlevel2p1 = 2131034152;
        public static final int paidlevel2p2 = 2131034153;
        public static final int paidlevel2p3 = 2131034154;
        public static final int paidlevel2p4 = 2131034155;
        public static final int paidlevel3p1 = 2131034156;
        public static final int paidlevel3p2 = 2131034157;
        public static final int paidlevel3p3 = 2131034158;
        public static final int paidlevel3p4 = 2131034159;
        public static final int paidlevel4p1 = 2131034160;
        public static final int paidlevel4p2 = 2131034161;
        public static final int paidlevel4p3 = 2131034162;
        public static final int paidlevel4p4 = 2131034163;
        public static final int paidlevel5p1 = 2131034164;
        public static final int paidlevel5p2 = 2131034165;
        public static final int paidlevel5p3 = 2131034166;
        public static final int paidlevel5p4 = 2131034167;
        public static final int paidlevel6p1 = 2131034168;
        public static final int paidlevel6p2 = 2131034169;
        public static final int paidlevel6p3 = 2131034170;
        public static final int paidlevel6p4 = 2131034171;
        public static final int paidlevel7p1 = 2131034172;
        public static final int paidlevel7p2 = 2131034173;
        public static final int paidlevel7p3 = 2131034174;
        public static final int paidlevel7p4 = 2131034175;
        public static final int paidlevel8p1 = 2131034176;
        public static final int paidlevel8p2 = 2131034177;
        public static final int paidlevel8p3 = 2131034178;
        public static final int paidlevel8p4 = 2131034179;
        public static final int paidlevel9p1 = 2131034180;
        public static final int paidlevel9p2 = 2131034181;
        public static final int paidlevel9p3 = 2131034182;
        public static final int paidlevel9p4 = 2131034183;
        public static final int preloader = 2131034184;
        public static final int ratescreen = 2131034185;
        public static final int settings = 2131034186;
        public static final int settingsscreen = 2131034187;
        public static final int startbigad = 2131034188;
        public static final int titlescreen = 2131034189;
        public static final int trucks = 2131034190;
    }
}
