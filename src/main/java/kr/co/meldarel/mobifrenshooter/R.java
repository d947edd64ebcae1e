package kr.co.meldarel.mobifrenshooter;

/**
 * 
 * Automatically generated file. DO NOT MODIFY
 * 
 */
public final class R {

    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int flipin=0x7f040003;
        public static final int flipin_reverse=0x7f040004;
        public static final int flipout=0x7f040005;
        public static final int flipout_reverse=0x7f040006;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int BgGray=0x7f05000c;
        public static final int Black=0x7f050007;
        public static final int ControlBgColor=0x7f050019;
        public static final int DMode=0x7f05001d;
        public static final int DarkGray=0x7f05000b;
        public static final int DarkGreen=0x7f050015;
        public static final int Darkblue=0x7f050011;
        public static final int Gray=0x7f05000d;
        public static final int Green=0x7f050009;
        public static final int IntensityNMode=0x7f050022;
        public static final int IntensitySMode=0x7f050023;
        public static final int IntensityWMode=0x7f050021;
        public static final int LMode=0x7f05001e;
        public static final int LightGray=0x7f05000a;
        public static final int LightOrange=0x7f050013;
        public static final int LightWhite=0x7f050016;
        public static final int Magenta=0x7f050017;
        public static final int Orange=0x7f050012;
        public static final int Pastelblue=0x7f050010;
        public static final int RMode=0x7f05001f;
        public static final int Red=0x7f050008;
        public static final int SMode=0x7f050020;
        public static final int TeaGreen=0x7f05000f;
        public static final int ThemeColor=0x7f050018;
        public static final int Transparent=0x7f05000e;
        public static final int White=0x7f050006;
        public static final int appwidget_text=0x7f05001a;
        public static final int atransparent=0x7f050004;
        public static final int bgColor=0x7f050000;
        public static final int bgTransparent=0x7f050001;
        public static final int black_Transparent=0x7f050003;
        public static final int black_overlay=0x7f050002;
        public static final int btransparent=0x7f050005;
        public static final int expanding_child_background=0x7f05001c;
        public static final int hookup_positive=0x7f050014;
        public static final int transparent=0x7f05001b;
    }

    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int btn_add=0x7f020002;
        public static final int btn_bg=0x7f020003;
        public static final int btn_check=0x7f020004;
        public static final int btn_down=0x7f020005;
        public static final int btn_mode=0x7f020006;
        public static final int btn_ok=0x7f020007;
        public static final int btn_tab_bar=0x7f020008;
        public static final int btn_tab_text_color=0x7f020009;
        public static final int btn_title=0x7f02000a;
        public static final int btn_up=0x7f02000b;
        public static final int btn_vibinfo=0x7f02000c;
        public static final int img_add_nonpressed=0x7f02000d;
        public static final int img_add_pressed=0x7f02000e;
        public static final int img_bg_nonpressed=0x7f02000f;
        public static final int img_bg_pressed=0x7f020010;
        public static final int img_d=0x7f020011;
        public static final int img_down_nonpressed=0x7f020012;
        public static final int img_down_pressed=0x7f020013;
        public static final int img_l=0x7f020014;
        public static final int img_main_bg=0x7f020015;
        public static final int img_mode_bg=0x7f020016;
        public static final int img_ok_nonpressed=0x7f020017;
        public static final int img_ok_pressed=0x7f020018;
        public static final int img_p=0x7f020019;
        public static final int img_r=0x7f02001a;
        public static final int img_s=0x7f02001b;
        public static final int img_seekbar_bg_progress=0x7f02001c;
        public static final int img_seekbar_progress=0x7f02001d;
        public static final int img_seekbar_thumb=0x7f02001e;
        public static final int img_settings_ckeck_off=0x7f02001f;
        public static final int img_settings_ckeck_on=0x7f020020;
        public static final int img_tab_bar=0x7f020021;
        public static final int img_title_nonpressed=0x7f020022;
        public static final int img_title_pressed=0x7f020023;
        public static final int img_up_nonpressed=0x7f020024;
        public static final int img_up_pressed=0x7f020025;
        public static final int img_vib_pos=0x7f020026;
        public static final int img_vib_power_normal=0x7f020027;
        public static final int img_vib_power_strong=0x7f020028;
        public static final int img_vib_power_weak=0x7f020029;
        public static final int img_vibinfo_nonpressed=0x7f02002a;
        public static final int img_vibinfo_pressed=0x7f02002b;
        public static final int seekbar_progress=0x7f02002c;
        public static final int seekbar_thumb=0x7f02002d;
        public static final int shape_d=0x7f02002e;
        public static final int shape_l=0x7f02002f;
        public static final int shape_r=0x7f020030;
        public static final int shape_s=0x7f020031;
    }

    public static final class id {
        public static final int applyInfo=0x7f08001e;
        public static final int applyList=0x7f08001f;
        public static final int applyPattern=0x7f08001c;
        public static final int applytitle=0x7f08001d;
        public static final int asteroid01Load=0x7f08002c;
        public static final int asteroid01Pattern=0x7f08002d;
        public static final int asteroid01Save=0x7f08002b;
        public static final int asteroid01Title=0x7f08002a;
        public static final int asteroid02Load=0x7f080031;
        public static final int asteroid02Pattern=0x7f080032;
        public static final int asteroid02Save=0x7f080030;
        public static final int asteroid02Title=0x7f08002f;
        public static final int asteroid03Load=0x7f080036;
        public static final int asteroid03Pattern=0x7f080037;
        public static final int asteroid03Save=0x7f080035;
        public static final int asteroid03Title=0x7f080034;
        public static final int boltEnemyLoad=0x7f08003b;
        public static final int boltEnemyPattern=0x7f08003c;
        public static final int boltEnemySave=0x7f08003a;
        public static final int boltEnemyTitle=0x7f080039;
        public static final int enemyShipLoad=0x7f080040;
        public static final int enemyShipPattern=0x7f080041;
        public static final int enemyShipSave=0x7f08003f;
        public static final int enemyShipTitle=0x7f08003e;
        public static final int gameOverLoad=0x7f080027;
        public static final int gameOverPattern=0x7f080028;
        public static final int gameOverSave=0x7f080026;
        public static final int gameOverTitle=0x7f080025;
        public static final int gameStartLoad=0x7f080022;
        public static final int gameStartSave=0x7f080021;
        public static final int gameStartTitle=0x7f080020;
        public static final int game_page=0x7f08000b;
        public static final int game_settings=0x7f080007;
        public static final int initPattern=0x7f080009;
        public static final int inputName=0x7f08001a;
        public static final int inputPattern=0x7f080019;
        public static final int inputVib=0x7f08000d;
        public static final int inputVibIntensity=0x7f080012;
        public static final int inputVibMode=0x7f080010;
        public static final int inputVibModeL=0x7f08000f;
        public static final int inputVibModeR=0x7f080011;
        public static final int inputVibSet=0x7f080018;
        public static final int inputVibTime=0x7f080015;
        public static final int inputVibTimeDown=0x7f080014;
        public static final int inputVibTimeLabel=0x7f080017;
        public static final int inputVibTimeSeekBar=0x7f080013;
        public static final int inputVibTimeUp=0x7f080016;
        public static final int llVibInfo=0x7f080006;
        public static final int llinputVibMode=0x7f08000e;
        public static final int loadPattern1=0x7f080045;
        public static final int loadPattern2=0x7f08004a;
        public static final int multiPattern1=0x7f080046;
        public static final int multiPattern2=0x7f08004b;
        public static final int multi_page=0x7f08000c;
        public static final int multi_settings=0x7f080008;
        public static final int pattern1Title=0x7f080043;
        public static final int pattern2Title=0x7f080048;
        public static final int pattern_view=0x7f08004d;
        public static final int question=0x7f080000;
        public static final int savePattern1=0x7f080044;
        public static final int savePattern2=0x7f080049;
        public static final int setAsteroid01Pattern=0x7f08002e;
        public static final int setAsteroid02Pattern=0x7f080033;
        public static final int setAsteroid03Pattern=0x7f080038;
        public static final int setBoltEnemyPattern=0x7f08003d;
        public static final int setEnemyShipPattern=0x7f080042;
        public static final int setGameOverPattern=0x7f080029;
        public static final int setMultiPattern1=0x7f080047;
        public static final int setMultiPattern2=0x7f08004c;
        public static final int setPatternName=0x7f08001b;
        public static final int setStartPattern=0x7f080024;
        public static final int settings=0x7f080002;
        public static final int startGame=0x7f080001;
        public static final int startMultiPattern=0x7f08004e;
        public static final int startPattern=0x7f080023;
        public static final int vibInfoShow=0x7f080005;
        public static final int vibonoff=0x7f080003;
        public static final int vibphoneonoff=0x7f080004;
        public static final int view_flipper=0x7f08000a;
    }

    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_setting=0x7f030001;
        public static final int list_item=0x7f030002;
        public static final int page_game_pattern=0x7f030003;
        public static final int page_multi_pattern=0x7f030004;
    }

    public static final class string {
        public static final int add=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int asteroid_01=0x7f06000d;
        public static final int asteroid_02=0x7f06000e;
        public static final int asteroid_03=0x7f06000f;
        public static final int base_pattern=0x7f060005;
        public static final int bolt_enemy=0x7f060011;
        public static final int dialog_delete_message=0x7f06001d;
        public static final int dialog_delete_title=0x7f06001c;
        public static final int dialog_error_warning=0x7f060025;
        public static final int dialog_initbase_message=0x7f06001f;
        public static final int dialog_initbase_title=0x7f06001e;
        public static final int dialog_input_pattern_name=0x7f060023;
        public static final int dialog_not_pattern=0x7f060026;
        public static final int dialog_open_pattern_select=0x7f060024;
        public static final int dialog_open_select_pattern=0x7f060028;
        public static final int dialog_pattern_over=0x7f060029;
        public static final int dialog_selected_pattern_edit=0x7f060027;
        public static final int enemy_ship=0x7f060010;
        public static final int game_over=0x7f06000c;
        public static final int game_start=0x7f06000b;
        public static final int main_info=0x7f060016;
        public static final int multi_info=0x7f060018;
        public static final int question=0x7f060001;
        public static final int save=0x7f060003;
        public static final int settings_game_pattern=0x7f060009;
        public static final int settings_info=0x7f060017;
        public static final int settings_multi_pattern=0x7f06000a;
        public static final int settings_phone_vib=0x7f060008;
        public static final int settings_title=0x7f060006;
        public static final int settings_vib=0x7f060007;
        public static final int start=0x7f060015;
        public static final int str_pattern1=0x7f060012;
        public static final int str_pattern2=0x7f060013;
        public static final int str_pattern_open=0x7f060021;
        public static final int str_pattern_overwrite=0x7f060022;
        public static final int str_pattern_save=0x7f060020;
        public static final int str_vib_graph=0x7f060014;
        public static final int vib_intensity=0x7f060019;
        public static final int vib_max_time=0x7f06001b;
        public static final int vib_min_time=0x7f06001a;
        public static final int vib_setting_info=0x7f060004;
    }

    public static final class style {
        public static final int BaseTheme=0x7f070000;
        public static final int MyBorderlessButton=0x7f070001;
        public static final int MyAlertDialogTitle=0x7f070002;
        public static final int TextAppearanceLarge=0x7f070003;
        public static final int TextAppearanceMedium=0x7f070004;
        public static final int TextAppearanceSmall=0x7f070005;
        public static final int MyAlertDialogTheme=0x7f070006;
        public static final int MyAlertDialogStyle=0x7f070007;
    }
}
