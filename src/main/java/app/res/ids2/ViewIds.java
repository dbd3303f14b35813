/*
 * Re-exposes generated R.id view ids as int constants in three blocks: 26 idUpper series of three
 * fields each, 26 idLower series of four fields each, and 140 fields whose Java name is the
 * resource name unchanged. There are no methods and no mutable state. Each field is set once from
 * its R.id field: the compiler inlines the value when that field is a constant expression, and
 * otherwise reads it when ViewIds is first initialized. Code that refers to these names breaks at
 * compile time here if a resource is renamed or removed, rather than at the place where it looks a
 * view up.
 */
package app.res.ids2;

import app.res.ids2.R;

/** View id constants. */
public final class ViewIds
{

    /**
     * Names map mechanically. idUpperA1 reads R.id.id_upper_a1: the letter after Upper becomes the
     * lowercase letter after id_upper_, and any trailing digit is copied, so the Java name alone
     * tells which resource field it mirrors.
     */
    public static final int idUpperA  = R.id.id_upper_a;
    public static final int idUpperA0 = R.id.id_upper_a0;
    public static final int idUpperA1 = R.id.id_upper_a1;

    /**
     * Each letter in this block has exactly three entries, the bare one plus suffixes 0 and 1; A
     * through Z gives 78 fields.
     */
    public static final int idUpperB  = R.id.id_upper_b;
    public static final int idUpperB0 = R.id.id_upper_b0;
    public static final int idUpperB1 = R.id.id_upper_b1;

    /**
     * If R.id.id_upper_c is a compile-time constant, idUpperC is one too, and its number is copied
     * into every class that reads it; a changed resource value only reaches those classes once
     * they are recompiled.
     */
    public static final int idUpperC  = R.id.id_upper_c;
    public static final int idUpperC0 = R.id.id_upper_c0;
    public static final int idUpperC1 = R.id.id_upper_c1;

    /**
     * A switch case label needs a constant expression, so these fields can serve as case labels
     * only when the R.id fields they copy are final constants; otherwise such a switch fails to
     * compile.
     */
    public static final int idUpperD  = R.id.id_upper_d;
    public static final int idUpperD0 = R.id.id_upper_d0;
    public static final int idUpperD1 = R.id.id_upper_d1;

    /**
     * Adding an entry, such as a D2 suffix, means declaring the matching id resource first; a
     * reference to a missing R.id field is a compile error, not a runtime zero.
     */
    public static final int idUpperE  = R.id.id_upper_e;
    public static final int idUpperE0 = R.id.id_upper_e0;
    public static final int idUpperE1 = R.id.id_upper_e1;

    /**
     * The fields are public static final, so nothing can reassign them after class initialization;
     * every reader shares the same read-only values.
     */
    public static final int idUpperF  = R.id.id_upper_f;
    public static final int idUpperF0 = R.id.id_upper_f0;
    public static final int idUpperF1 = R.id.id_upper_f1;

    public static final int idUpperG  = R.id.id_upper_g;
    public static final int idUpperG0 = R.id.id_upper_g0;
    public static final int idUpperG1 = R.id.id_upper_g1;

    /**
     * idUpperH and idLowerH read different resource fields, id_upper_h and id_lower_h; whether
     * their numbers differ is decided by the resource compiler, not by this class.
     */
    public static final int idUpperH  = R.id.id_upper_h;
    public static final int idUpperH0 = R.id.id_upper_h0;
    public static final int idUpperH1 = R.id.id_upper_h1;

    /**
     * Removing one of these fields breaks every caller that names it, even when the resource still
     * exists, because callers bind to ViewIds names rather than to R.id names.
     */
    public static final int idUpperI  = R.id.id_upper_i;
    public static final int idUpperI0 = R.id.id_upper_i0;
    public static final int idUpperI1 = R.id.id_upper_i1;

    /**
     * The order of declarations has no effect on values: each initializer reads only R.id and
     * never another ViewIds field, so entries can be moved or regrouped freely.
     */
    public static final int idUpperJ  = R.id.id_upper_j;
    public static final int idUpperJ0 = R.id.id_upper_j0;
    public static final int idUpperJ1 = R.id.id_upper_j1;

    public static final int idUpperK  = R.id.id_upper_k;
    public static final int idUpperK0 = R.id.id_upper_k0;
    public static final int idUpperK1 = R.id.id_upper_k1;

    /**
     * Declaring a field name twice in this class, for example idUpperL, is a compile error, which
     * keeps each Java name tied to one resource.
     */
    public static final int idUpperL  = R.id.id_upper_l;
    public static final int idUpperL0 = R.id.id_upper_l0;
    public static final int idUpperL1 = R.id.id_upper_l1;

    public static final int idUpperM  = R.id.id_upper_m;
    public static final int idUpperM0 = R.id.id_upper_m0;
    public static final int idUpperM1 = R.id.id_upper_m1;

    public static final int idUpperN  = R.id.id_upper_n;
    public static final int idUpperN0 = R.id.id_upper_n0;
    public static final int idUpperN1 = R.id.id_upper_n1;

    public static final int idUpperO  = R.id.id_upper_o;
    public static final int idUpperO0 = R.id.id_upper_o0;
    public static final int idUpperO1 = R.id.id_upper_o1;

    public static final int idUpperP  = R.id.id_upper_p;
    public static final int idUpperP0 = R.id.id_upper_p0;
    public static final int idUpperP1 = R.id.id_upper_p1;

    public static final int idUpperQ  = R.id.id_upper_q;
    public static final int idUpperQ0 = R.id.id_upper_q0;
    public static final int idUpperQ1 = R.id.id_upper_q1;

    public static final int idUpperR  = R.id.id_upper_r;
    public static final int idUpperR0 = R.id.id_upper_r0;
    public static final int idUpperR1 = R.id.id_upper_r1;

    public static final int idUpperS  = R.id.id_upper_s;
    public static final int idUpperS0 = R.id.id_upper_s0;
    public static final int idUpperS1 = R.id.id_upper_s1;

    public static final int idUpperT  = R.id.id_upper_t;
    public static final int idUpperT0 = R.id.id_upper_t0;
    public static final int idUpperT1 = R.id.id_upper_t1;

    public static final int idUpperU  = R.id.id_upper_u;
    public static final int idUpperU0 = R.id.id_upper_u0;
    public static final int idUpperU1 = R.id.id_upper_u1;

    public static final int idUpperV  = R.id.id_upper_v;
    public static final int idUpperV0 = R.id.id_upper_v0;
    public static final int idUpperV1 = R.id.id_upper_v1;

    public static final int idUpperW  = R.id.id_upper_w;
    public static final int idUpperW0 = R.id.id_upper_w0;
    public static final int idUpperW1 = R.id.id_upper_w1;

    public static final int idUpperX  = R.id.id_upper_x;
    public static final int idUpperX0 = R.id.id_upper_x0;
    public static final int idUpperX1 = R.id.id_upper_x1;

    public static final int idUpperY  = R.id.id_upper_y;
    public static final int idUpperY0 = R.id.id_upper_y0;
    public static final int idUpperY1 = R.id.id_upper_y1;

    /**
     * idUpperZ1 closes this block; these series stop at suffix 1, while the idLower series below
     * go on to suffix 2.
     */
    public static final int idUpperZ  = R.id.id_upper_z;
    public static final int idUpperZ0 = R.id.id_upper_z0;
    public static final int idUpperZ1 = R.id.id_upper_z1;


    /**
     * The idLower series carry one more entry than the idUpper ones: the bare name plus suffixes
     * 0, 1 and 2, so idLowerA2 reads R.id.id_lower_a2.
     */
    public static final int idLowerA  = R.id.id_lower_a;
    public static final int idLowerA0 = R.id.id_lower_a0;
    public static final int idLowerA1 = R.id.id_lower_a1;
    public static final int idLowerA2 = R.id.id_lower_a2;

    /**
     * Four entries per letter over A through Z gives 104 fields in this block, 26 more than the 78
     * in the idUpper block.
     */
    public static final int idLowerB  = R.id.id_lower_b;
    public static final int idLowerB0 = R.id.id_lower_b0;
    public static final int idLowerB1 = R.id.id_lower_b1;
    public static final int idLowerB2 = R.id.id_lower_b2;

    public static final int idLowerC  = R.id.id_lower_c;
    public static final int idLowerC0 = R.id.id_lower_c0;
    public static final int idLowerC1 = R.id.id_lower_c1;
    public static final int idLowerC2 = R.id.id_lower_c2;

    public static final int idLowerD  = R.id.id_lower_d;
    public static final int idLowerD0 = R.id.id_lower_d0;
    public static final int idLowerD1 = R.id.id_lower_d1;
    public static final int idLowerD2 = R.id.id_lower_d2;

    /**
     * These names differ from the idUpper ones only in the Lower and lower_ parts; swapping Upper
     * for Lower by mistake still compiles but points at a different resource.
     */
    public static final int idLowerE  = R.id.id_lower_e;
    public static final int idLowerE0 = R.id.id_lower_e0;
    public static final int idLowerE1 = R.id.id_lower_e1;
    public static final int idLowerE2 = R.id.id_lower_e2;

    public static final int idLowerF  = R.id.id_lower_f;
    public static final int idLowerF0 = R.id.id_lower_f0;
    public static final int idLowerF1 = R.id.id_lower_f1;
    public static final int idLowerF2 = R.id.id_lower_f2;

    public static final int idLowerG  = R.id.id_lower_g;
    public static final int idLowerG0 = R.id.id_lower_g0;
    public static final int idLowerG1 = R.id.id_lower_g1;
    public static final int idLowerG2 = R.id.id_lower_g2;

    public static final int idLowerH  = R.id.id_lower_h;
    public static final int idLowerH0 = R.id.id_lower_h0;
    public static final int idLowerH1 = R.id.id_lower_h1;
    public static final int idLowerH2 = R.id.id_lower_h2;

    public static final int idLowerI  = R.id.id_lower_i;
    public static final int idLowerI0 = R.id.id_lower_i0;
    public static final int idLowerI1 = R.id.id_lower_i1;
    public static final int idLowerI2 = R.id.id_lower_i2;

    /**
     * Nothing checks that a field's name matches the R.id field it reads. Writing idLowerJ0 =
     * R.id.id_lower_j1 would compile and make idLowerJ0 silently carry the J1 id.
     */
    public static final int idLowerJ  = R.id.id_lower_j;
    public static final int idLowerJ0 = R.id.id_lower_j0;
    public static final int idLowerJ1 = R.id.id_lower_j1;
    public static final int idLowerJ2 = R.id.id_lower_j2;

    public static final int idLowerK  = R.id.id_lower_k;
    public static final int idLowerK0 = R.id.id_lower_k0;
    public static final int idLowerK1 = R.id.id_lower_k1;
    public static final int idLowerK2 = R.id.id_lower_k2;

    public static final int idLowerL  = R.id.id_lower_l;
    public static final int idLowerL0 = R.id.id_lower_l0;
    public static final int idLowerL1 = R.id.id_lower_l1;
    public static final int idLowerL2 = R.id.id_lower_l2;

    public static final int idLowerM  = R.id.id_lower_m;
    public static final int idLowerM0 = R.id.id_lower_m0;
    public static final int idLowerM1 = R.id.id_lower_m1;
    public static final int idLowerM2 = R.id.id_lower_m2;

    public static final int idLowerN  = R.id.id_lower_n;
    public static final int idLowerN0 = R.id.id_lower_n0;
    public static final int idLowerN1 = R.id.id_lower_n1;
    public static final int idLowerN2 = R.id.id_lower_n2;

    public static final int idLowerO  = R.id.id_lower_o;
    public static final int idLowerO0 = R.id.id_lower_o0;
    public static final int idLowerO1 = R.id.id_lower_o1;
    public static final int idLowerO2 = R.id.id_lower_o2;

    /**
     * Static final ints need no synchronization: once ViewIds has finished initializing, every
     * thread sees the same values.
     */
    public static final int idLowerP  = R.id.id_lower_p;
    public static final int idLowerP0 = R.id.id_lower_p0;
    public static final int idLowerP1 = R.id.id_lower_p1;
    public static final int idLowerP2 = R.id.id_lower_p2;

    public static final int idLowerQ  = R.id.id_lower_q;
    public static final int idLowerQ0 = R.id.id_lower_q0;
    public static final int idLowerQ1 = R.id.id_lower_q1;
    public static final int idLowerQ2 = R.id.id_lower_q2;

    public static final int idLowerR  = R.id.id_lower_r;
    public static final int idLowerR0 = R.id.id_lower_r0;
    public static final int idLowerR1 = R.id.id_lower_r1;
    public static final int idLowerR2 = R.id.id_lower_r2;

    public static final int idLowerS  = R.id.id_lower_s;
    public static final int idLowerS0 = R.id.id_lower_s0;
    public static final int idLowerS1 = R.id.id_lower_s1;
    public static final int idLowerS2 = R.id.id_lower_s2;

    public static final int idLowerT  = R.id.id_lower_t;
    public static final int idLowerT0 = R.id.id_lower_t0;
    public static final int idLowerT1 = R.id.id_lower_t1;
    public static final int idLowerT2 = R.id.id_lower_t2;

    public static final int idLowerU  = R.id.id_lower_u;
    public static final int idLowerU0 = R.id.id_lower_u0;
    public static final int idLowerU1 = R.id.id_lower_u1;
    public static final int idLowerU2 = R.id.id_lower_u2;

    public static final int idLowerV  = R.id.id_lower_v;
    public static final int idLowerV0 = R.id.id_lower_v0;
    public static final int idLowerV1 = R.id.id_lower_v1;
    public static final int idLowerV2 = R.id.id_lower_v2;

    public static final int idLowerW  = R.id.id_lower_w;
    public static final int idLowerW0 = R.id.id_lower_w0;
    public static final int idLowerW1 = R.id.id_lower_w1;
    public static final int idLowerW2 = R.id.id_lower_w2;

    public static final int idLowerX  = R.id.id_lower_x;
    public static final int idLowerX0 = R.id.id_lower_x0;
    public static final int idLowerX1 = R.id.id_lower_x1;
    public static final int idLowerX2 = R.id.id_lower_x2;

    public static final int idLowerY  = R.id.id_lower_y;
    public static final int idLowerY0 = R.id.id_lower_y0;
    public static final int idLowerY1 = R.id.id_lower_y1;
    public static final int idLowerY2 = R.id.id_lower_y2;

    public static final int idLowerZ  = R.id.id_lower_z;
    public static final int idLowerZ0 = R.id.id_lower_z0;
    public static final int idLowerZ1 = R.id.id_lower_z1;
    /**
     * idLowerZ2 is the last field of the letter series; together with the 78 idUpper fields that
     * makes 182 constants before the named block.
     */
    public static final int idLowerZ2 = R.id.id_lower_z2;

    // Ids under the names the payment views look them up by.
    public static final int actionButton = R.id.actionButton;
    /**
     * In this block the Java name is the resource name unchanged, camelCase or snake_case alike:
     * addCardView reads R.id.addCardView, and nothing is renamed.
     */
    public static final int addCardView = R.id.addCardView;
    public static final int backgroundImage = R.id.backgroundImage;
    public static final int bottomDivider = R.id.bottomDivider;
    public static final int bottomSheet = R.id.bottomSheet;
    /**
     * Entries are kept in character-code order of the name. That is why bt_confirm follows
     * bottomSheet: after the shared 'b', 'o' sorts before 't'.
     */
    public static final int bt_confirm = R.id.bt_confirm;
    public static final int bt_pmt_item_edit_action = R.id.bt_pmt_item_edit_action;
    public static final int bt_resend_code = R.id.bt_resend_code;
    public static final int cd_img = R.id.cd_img;
    public static final int cellContainer = R.id.cellContainer;
    public static final int channel_brand_container = R.id.channel_brand_container;
    public static final int ci_edt = R.id.ci_edt;
    public static final int cl = R.id.cl;
    public static final int cl_img = R.id.cl_img;
    public static final int clickArea = R.id.clickArea;
    public static final int codeEditText = R.id.codeEditText;
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int contentDetails = R.id.contentDetails;
    public static final int contentLayout = R.id.contentLayout;
    public static final int contentSeparator = R.id.contentSeparator;
    public static final int contentText = R.id.contentText;
    public static final int coverImage = R.id.coverImage;
    public static final int denomination = R.id.denomination;
    public static final int dialogCancel = R.id.dialogCancel;
    public static final int dialogClose = R.id.dialogClose;
    public static final int dialogConfirm = R.id.dialogConfirm;
    public static final int dialogMessage = R.id.dialogMessage;
    public static final int dialogNegativeButton = R.id.dialogNegativeButton;
    public static final int dialogPositiveButton = R.id.dialogPositiveButton;
    public static final int dialogTitle = R.id.dialogTitle;
    /**
     * dialogTitle precedes dialog_container because an uppercase letter sorts before the
     * underscore in character codes; keep that rule when inserting names.
     */
    public static final int dialog_container = R.id.dialog_container;
    public static final int divider = R.id.divider;
    public static final int edit = R.id.edit;
    public static final int et_verify_code = R.id.et_verify_code;
    public static final int expiryIcon = R.id.expiryIcon;
    /**
     * f_tips precedes failedImage because '_' sorts before lowercase 'a'.
     */
    public static final int f_tips = R.id.f_tips;
    public static final int failedImage = R.id.failedImage;
    public static final int fl_failed_view = R.id.fl_failed_view;
    public static final int fl_select_installment = R.id.fl_select_installment;
    public static final int floor_container = R.id.floor_container;
    public static final int focusTarget = R.id.focusTarget;
    /**
     * Similar names in this block never imply a shared value; htmlContent and htmlTextView each
     * copy their own R.id field.
     */
    public static final int htmlContent = R.id.htmlContent;
    public static final int htmlTextView = R.id.htmlTextView;
    public static final int iconFlex = R.id.iconFlex;
    public static final int icon_notice = R.id.icon_notice;
    public static final int icon_text_view = R.id.icon_text_view;
    public static final int img_birth = R.id.img_birth;
    public static final int img_cvv = R.id.img_cvv;
    public static final int infoContainer = R.id.infoContainer;
    public static final int inputContainer = R.id.inputContainer;
    /**
     * inputText, input_view and inputContainer coexist. A new name that differs from an existing
     * one only by case or by an underscore still compiles as a separate field for a separate
     * resource.
     */
    public static final int inputText = R.id.inputText;
    public static final int input_view = R.id.input_view;
    public static final int installment_entry_view = R.id.installment_entry_view;
    public static final int installment_list_container = R.id.installment_list_container;
    public static final int iv_close_action = R.id.iv_close_action;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_image = R.id.iv_image;
    public static final int iv_installment_close = R.id.iv_installment_close;
    public static final int iv_pmt_item_one_line_icon = R.id.iv_pmt_item_one_line_icon;
    public static final int iv_pmt_item_right_icon = R.id.iv_pmt_item_right_icon;
    public static final int iv_promotion_image = R.id.iv_promotion_image;
    public static final int klarna_view = R.id.klarna_view;
    public static final int linearLayout = R.id.linearLayout;
    public static final int ll_container = R.id.ll_container;
    public static final int ll_details = R.id.ll_details;
    public static final int ll_installment_list_container = R.id.ll_installment_list_container;
    public static final int ll_item_container = R.id.ll_item_container;
    public static final int ll_options = R.id.ll_options;
    public static final int ll_promotion_container = R.id.ll_promotion_container;
    public static final int ll_promotion_list = R.id.ll_promotion_list;
    public static final int ll_select_installment_container = R.id.ll_select_installment_container;
    public static final int ll_title = R.id.ll_title;
    public static final int mlssc_container = R.id.mlssc_container;
    public static final int monthPicker = R.id.monthPicker;
    public static final int operationButton = R.id.operationButton;
    public static final int pagerIndicator = R.id.pagerIndicator;
    /**
     * payButtonText, pay_notice_container and payment_installment_description_text show the sort
     * rule across three characters: 'B', then '_', then 'm'.
     */
    public static final int payButtonText = R.id.payButtonText;
    public static final int pay_notice_container = R.id.pay_notice_container;
    public static final int payment_installment_description_text = R.id.payment_installment_description_text;
    public static final int payment_linear_container = R.id.payment_linear_container;
    public static final int payment_method_item_view = R.id.payment_method_item_view;
    public static final int placeholderView = R.id.placeholderView;
    public static final int popupContainer = R.id.popupContainer;
    public static final int promotionContainer = R.id.promotionContainer;
    public static final int protocol_check_switch = R.id.protocol_check_switch;
    public static final int protocol_link = R.id.protocol_link;
    public static final int protocol_logo = R.id.protocol_logo;
    public static final int protocol_title = R.id.protocol_title;
    public static final int radioButton = R.id.radioButton;
    public static final int radio_item_options = R.id.radio_item_options;
    public static final int radio_item_view = R.id.radio_item_view;
    public static final int rb_installment_item_selected_status = R.id.rb_installment_item_selected_status;
    public static final int rightIcon = R.id.rightIcon;
    public static final int riv_title_icon = R.id.riv_title_icon;
    public static final int rowContainer = R.id.rowContainer;
    public static final int saveCardClose = R.id.saveCardClose;
    public static final int saveCardItemContent = R.id.saveCardItemContent;
    public static final int saveCardItemIcon = R.id.saveCardItemIcon;
    public static final int saveCardItemTitle = R.id.saveCardItemTitle;
    public static final int saveCardList = R.id.saveCardList;
    public static final int saveCardNoButton = R.id.saveCardNoButton;
    public static final int saveCardPanel = R.id.saveCardPanel;
    public static final int saveCardSaveButton = R.id.saveCardSaveButton;
    public static final int saveCardTitle = R.id.saveCardTitle;
    public static final int select_trigger = R.id.select_trigger;
    public static final int singleIcon = R.id.singleIcon;
    public static final int sv_installment_list = R.id.sv_installment_list;
    public static final int termOfValidity = R.id.termOfValidity;
    /**
     * textInputLayout, text_input_component_layout and text_input_layout are three separate
     * resources; picking the wrong spelling compiles but names a different id.
     */
    public static final int textInputLayout = R.id.textInputLayout;
    public static final int text_input_component_layout = R.id.text_input_component_layout;
    public static final int text_input_layout = R.id.text_input_layout;
    public static final int text_tips = R.id.text_tips;
    public static final int threshold = R.id.threshold;
    public static final int tipsText = R.id.tipsText;
    /**
     * title, titleLayout and tv_title are three distinct ids despite sharing a stem.
     */
    public static final int title = R.id.title;
    public static final int titleLayout = R.id.titleLayout;
    public static final int toggleIcon = R.id.toggleIcon;
    public static final int tv_agreement = R.id.tv_agreement;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_description = R.id.tv_description;
    public static final int tv_empty_msg = R.id.tv_empty_msg;
    public static final int tv_error_tips = R.id.tv_error_tips;
    public static final int tv_installment_desc = R.id.tv_installment_desc;
    public static final int tv_installment_list_title = R.id.tv_installment_list_title;
    public static final int tv_installment_plan = R.id.tv_installment_plan;
    public static final int tv_item = R.id.tv_item;
    public static final int tv_item_description = R.id.tv_item_description;
    public static final int tv_pmt_item_one_line_title = R.id.tv_pmt_item_one_line_title;
    public static final int tv_promotion_info = R.id.tv_promotion_info;
    public static final int tv_select_installment_title = R.id.tv_select_installment_title;
    public static final int tv_select_installment_value = R.id.tv_select_installment_value;
    /**
     * tv_select_installment_value precedes tv_selected because '_' sorts before 'e'.
     */
    public static final int tv_selected = R.id.tv_selected;
    public static final int tv_tag = R.id.tv_tag;
    public static final int tv_title = R.id.tv_title;
    public static final int update_card_view = R.id.update_card_view;
    public static final int verification_code_input_view = R.id.verification_code_input_view;
    public static final int viewPager = R.id.viewPager;
    public static final int view_line = R.id.view_line;
    /**
     * yearPicker is last in sort order, so any new name that sorts after it goes below this line.
     */
    public static final int yearPicker = R.id.yearPicker;
}
