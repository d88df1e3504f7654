package hu.elneto.ihate;

public final class R {
    public static final class array {
        public static final int contact_mailTo=0x7f060000;
        public static final int imgchooser_list=0x7f060001;
        public static final int txtchooser_list=0x7f060002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int editor_color1=0x7f040000;
        public static final int editor_color2=0x7f040001;
        public static final int editor_color3=0x7f040002;
        public static final int editor_color4=0x7f040003;
        public static final int editor_color5=0x7f040004;
        public static final int editor_color6=0x7f040005;
        public static final int list_item_bg=0x7f040006;
    }
    public static final class drawable {
        public static final int actbg=0x7f020000;
        public static final int bg_title=0x7f020001;
        public static final int cam_expose=0x7f020002;
        public static final int editor_font1_btn=0x7f020003;
        public static final int editor_next=0x7f020004;
        public static final int editor_rounded_btn=0x7f020005;
        public static final int editor_style_bg=0x7f020006;
        public static final int facebook_icon=0x7f020007;
        public static final int ihate=0x7f020008;
        public static final int ihate_l=0x7f020009;
        public static final int menubtn=0x7f02000a;
        public static final int menubtn_normal=0x7f02000b;
        public static final int menubtn_pressed=0x7f02000c;
        public static final int next_normal=0x7f02000d;
        public static final int next_pressed=0x7f02000e;
        public static final int rounded_btn_color1=0x7f02000f;
        public static final int rounded_btn_color2=0x7f020010;
        public static final int rounded_btn_color3=0x7f020011;
        public static final int rounded_btn_color4=0x7f020012;
        public static final int rounded_btn_color5=0x7f020013;
        public static final int rounded_btn_color6=0x7f020014;
        public static final int splash=0x7f020015;
    }
    public static final class id {
        public static final int ad=0x7f08000b;
        public static final int cam_btn=0x7f080001;
        public static final int contact_aboutUs=0x7f080008;
        public static final int contact_addressText=0x7f080009;
        public static final int contact_mailBtn=0x7f08000a;
        public static final int editor_color1=0x7f080012;
        public static final int editor_color2=0x7f080013;
        public static final int editor_color3=0x7f080014;
        public static final int editor_color4=0x7f080015;
        public static final int editor_color5=0x7f080016;
        public static final int editor_colorLabel=0x7f08000f;
        public static final int editor_font1=0x7f080017;
        public static final int editor_font2=0x7f080018;
        public static final int editor_font3=0x7f080019;
        public static final int editor_font4=0x7f08001a;
        public static final int editor_fontLabel=0x7f080010;
        public static final int editor_img=0x7f08001f;
        public static final int editor_layout=0x7f08001e;
        public static final int editor_nextBtn=0x7f08000d;
        public static final int editor_size1=0x7f08001b;
        public static final int editor_size2=0x7f08001c;
        public static final int editor_size3=0x7f08001d;
        public static final int editor_sizeLabel=0x7f080011;
        public static final int editor_style=0x7f08000e;
        public static final int editor_title=0x7f08000c;
        public static final int editor_txt_container=0x7f080020;
        public static final int editor_txt_edit=0x7f080021;
        public static final int img_list_icon=0x7f080022;
        public static final int img_list_label=0x7f080023;
        public static final int menu_contact=0x7f080025;
        public static final int menu_img=0x7f080024;
        public static final int menu_share=0x7f080026;
        public static final int preview=0x7f080000;
        public static final int sendcard_btn=0x7f080003;
        public static final int sendcard_img=0x7f080006;
        public static final int sendcard_mail=0x7f080004;
        public static final int sendcard_preview=0x7f080007;
        public static final int sendcard_save=0x7f080005;
        public static final int sendcard_title=0x7f080002;
        public static final int share_fbPost=0x7f080028;
        public static final int share_mailBtn=0x7f080027;
        public static final int share_twitter=0x7f080029;
        public static final int twitter_webview=0x7f08002a;
    }
    public static final class layout {
        public static final int camera=0x7f030000;
        public static final int cardsend=0x7f030001;
        public static final int contact=0x7f030002;
        public static final int editor=0x7f030003;
        public static final int img_chooser=0x7f030004;
        public static final int img_chooser_item=0x7f030005;
        public static final int main=0x7f030006;
        public static final int share=0x7f030007;
        public static final int splash=0x7f030008;
        public static final int twitter=0x7f030009;
        public static final int txt_chooser=0x7f03000a;
        public static final int txt_chooser_item=0x7f03000b;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int cam_hello=0x7f050007;
        public static final int contact_aboutUs=0x7f050011;
        public static final int contact_address=0x7f050012;
        public static final int contact_address_tag=0x7f050013;
        public static final int contact_hello=0x7f05000f;
        public static final int contact_mailBody=0x7f050015;
        public static final int contact_mailBtn=0x7f050010;
        public static final int contact_mailSubj=0x7f050014;
        public static final int editor_colorLabel=0x7f050018;
        public static final int editor_fontLabel=0x7f050017;
        public static final int editor_hello=0x7f050016;
        public static final int editor_longtouch=0x7f05001a;
        public static final int editor_sizeLabel=0x7f050019;
        public static final int error_nocamera=0x7f050021;
        public static final int error_unabletosave=0x7f050022;
        public static final int img_hello=0x7f050006;
        public static final int menu_contact=0x7f050004;
        public static final int menu_hello=0x7f050001;
        public static final int menu_img=0x7f050002;
        public static final int menu_pay=0x7f050003;
        public static final int menu_share=0x7f050005;
        public static final int sendcard_hello=0x7f05001b;
        public static final int sendcard_mailSubj=0x7f05001f;
        public static final int sendcard_mailTxt=0x7f050020;
        public static final int sendcard_save=0x7f05001d;
        public static final int sendcard_save_ok=0x7f05001e;
        public static final int sendcard_send=0x7f05001c;
        public static final int share_fb=0x7f05000a;
        public static final int share_hello=0x7f050009;
        public static final int share_mailBtn=0x7f05000c;
        public static final int share_mailSubj=0x7f05000e;
        public static final int share_mailTxt=0x7f05000d;
        public static final int share_twitter=0x7f05000b;
        public static final int txt_hello=0x7f050008;
    }
    public static final class style {
        public static final int editor_colorBtn=0x7f070005;
        public static final int editor_fontBtn=0x7f070006;
        public static final int editor_sizeBtn=0x7f070007;
        public static final int ihate_theme=0x7f070004;
        public static final int menuBtn=0x7f070001;
        public static final int sendBtn=0x7f070003;
        public static final int textDefault=0x7f070002;
        public static final int title=0x7f070000;
    }
}
