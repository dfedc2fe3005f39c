/*
 * Maps Android layout resources to the data-binding classes that wrap their inflated views, and
 * maps view tags back to layout ids. A layout resource id is first turned into a small local
 * number by INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then reads the root view's tag, a string such
 * as "layout-land/login_0", to pick among the binding classes for that layout's screen variants.
 * getLayoutId goes the other way, from such a tag to the resource id, through InnerLayoutIdLookup,
 * and convertBrIdToString turns a numeric binding-variable id into its name through InnerBrLookup.
 * All tables are static and filled once in static initialisers, so the instances hold no state of
 * their own.
 */
package raltetix.androidViewer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.ActivityExtendPaymentBinding;
import app.core.ActivityLicenseInformationBinding;
import app.core.ActivityLicensePurchaseBinding;
import app.core.ActivityLicensePurchaseHistoryBinding;
import app.core.ActivityPaymentResultBinding;
import app.core.ActivityReceiptBinding;
import app.core.ActivityResolutionBinding;
import app.core.ActivitySetingsFpsBinding;
import app.core.ActivitySetingsFpsLandBinding;
import app.core.ActivitySetingsFpsSw600dpBinding;
import app.core.ActivitySettingQualityLandBinding;
import app.core.ActivitySsoLoginBinding;
import app.core.ActivitySsoLoginLandBinding;
import app.core.ActivityTutorialBinding;
import app.core.ActivityUpgradePaymentBinding;
import app.core.ActivityVersionChangeBinding;
import app.core.ActivityViewerForPcBinding;
import app.core.Agentlist5xBinding;
import app.core.AboutBindingImpl;
import app.core.AgentLoginForRxBinding;
import app.core.ApprovalSearchItemBinding;
import app.core.CanvasBinding;
import app.core.CheckEmailBinding;
import app.core.DetailItemBinding;
import app.core.FeedbackBinding;
import app.core.FragmentActivatedLicenseBinding;
import app.core.FragmentDAccountBindingImpl;
import app.core.FragmentInactivatedLicenseBinding;
import app.core.FragmentResolutionBinding;
import app.core.FragmentResolutionLandBinding;
import app.core.FragmentSaml2Binding;
import app.core.FragmentSsoContentBinding;
import app.core.FragmentSsoContentLandBinding;
import app.core.FragmentTabPasswordLoginXlargeBinding;
import app.core.FragmentTabSmsLoginLandBinding;
import app.core.FragmentTabSmsLoginXlargeBinding;
import app.core.HyojaToolsviewBinding;
import app.core.KeyboardAssistantLayoutBinding;
import app.core.KeyboardBinding;
import app.core.KeyboardBinding2;
import app.core.KeyboardViewBinding;
import app.core.LayoutEnterpriseToStandardIdIssueBinding;
import app.core.LayoutMouseModeTutorialBinding;
import app.core.LayoutMouseModeTutorialLandBinding;
import app.core.LayoutMouseModeTutorialSw600dpBinding;
import app.core.LayoutMouseModeTutorialSw600dpLandBinding;
import app.core.LayoutStandardToEnterpriseBinding;
import app.core.LayoutTouchModeTutorialBinding;
import app.core.LayoutTouchModeTutorialLandBinding;
import app.core.ListControlModeTutorialItemLandBinding;
import app.core.ListControlModeTutorialItemSw600dpBinding;
import app.core.ListControlModeTutorialItemSw600dpLandBinding;
import app.core.ListResolutionItemBinding;
import app.core.ListTutorialItemBinding;
import app.core.ListTutorialItemLandBinding;
import app.core.LoginBinding;
import app.core.LoginBinding2;
import app.core.LoginBinding3;
import app.core.LoginCnBinding;
import app.core.LoginCnLandBinding;
import app.core.LoginCnXlargeBinding;
import app.core.LoginLandBinding;
import app.core.LoginSmsBinding;
import app.core.MobileToolsViewBinding;
import app.core.NoAgentBinding;
import app.core.NoAgentLandBinding;
import app.core.NoAgentXlargeBinding;
import app.core.PaymentBinding;
import app.core.QualitySettingBinding;
import app.core.QuickmenuEditActivityBindingImpl;
import app.core.QuickmenuEditActivityXlargeBinding;
import app.core.RxSpecialKeyboardLandBinding;
import app.core.RxSpecialKeyboardLandXlargeBinding;
import app.core.RxSpecialKeyboardPortXlargeBinding;
import app.core.SpecialKeyboardLandXlargeBinding;
import app.core.SpecialKeyboardPortBinding;
import app.core.SpecialKeyboardPortXlargeBinding;
import app.core.ToolsPanelBinding;
import app.core.VersionChangeBinding;
import raltetix.androidViewer.cn.R;

/**
 * Mapper for this module's layouts; every method reads only the static tables below, so one
 * instance behaves the same as any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run densely from 1 to 51 and none is 0, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder treats 0 as "not one of these layouts". A new
   * constant must therefore be positive and unique, and needs both a put in the static block and a
   * case in the switch.
   */
  private static final int LAYOUT_ABOUT = 1;

  private static final int LAYOUT_ACTIVITYAGENTLOGINFORRX = 2;

  private static final int LAYOUT_ACTIVITYEMAILAUTH = 3;

  private static final int LAYOUT_ACTIVITYEXTENDPAYMENT = 4;

  private static final int LAYOUT_ACTIVITYLICENSEINFORMATION = 5;

  private static final int LAYOUT_ACTIVITYLICENSEPURCHASE = 6;

  private static final int LAYOUT_ACTIVITYLICENSEPURCHASEHISTORY = 7;

  private static final int LAYOUT_ACTIVITYPAYMENT = 8;

  private static final int LAYOUT_ACTIVITYPAYMENTRESULT = 9;

  private static final int LAYOUT_ACTIVITYRECEIPT = 10;

  private static final int LAYOUT_ACTIVITYRESOLUTION = 11;

  private static final int LAYOUT_ACTIVITYSETINGSFPS = 12;

  private static final int LAYOUT_ACTIVITYSETTINGQUALITY = 13;

  private static final int LAYOUT_ACTIVITYSSOLOGIN = 14;

  private static final int LAYOUT_ACTIVITYTUTORIAL = 15;

  private static final int LAYOUT_ACTIVITYUPGRADEPAYMENT = 16;

  private static final int LAYOUT_ACTIVITYVERSIONCHANGE = 17;

  /**
   * One of the two layouts that the View[] overload of getDataBinder also handles; its binding
   * class is built from an array of views.
   */
  private static final int LAYOUT_ACTIVITYVIEWERFORMOBILE = 18;

  private static final int LAYOUT_ACTIVITYVIEWERFORPC = 19;

  private static final int LAYOUT_AGENTLIST5X = 20;

  private static final int LAYOUT_APPROVALSEARCHITEM = 21;

  /**
   * The other layout handled by the View[] overload; like LAYOUT_ACTIVITYVIEWERFORMOBILE its
   * binding takes a View[] even when one view is given.
   */
  private static final int LAYOUT_CANVASMOBILE = 22;

  private static final int LAYOUT_FEEDBACK = 23;

  private static final int LAYOUT_FRAGMENTACTIVATEDLICENSE = 24;

  private static final int LAYOUT_FRAGMENTDACCOUNT = 25;

  private static final int LAYOUT_FRAGMENTINACTIVATEDLICENSE = 26;

  private static final int LAYOUT_FRAGMENTRESOLUTION = 27;

  private static final int LAYOUT_FRAGMENTSAML2 = 28;

  private static final int LAYOUT_FRAGMENTSSOCONTENT = 29;

  private static final int LAYOUT_FRAGMENTTABPASSWORDLOGIN = 30;

  private static final int LAYOUT_FRAGMENTTABSMSLOGIN = 31;

  private static final int LAYOUT_HYOJATOOLSVIEW = 32;

  private static final int LAYOUT_KEYBOARDASSISTANTLAYOUT = 33;

  private static final int LAYOUT_KEYBOARDSUB = 34;

  private static final int LAYOUT_LAYOUTENTERPRISETOSTANDARD = 35;

  private static final int LAYOUT_LAYOUTENTERPRISETOSTANDARDIDISSUE = 36;

  private static final int LAYOUT_LAYOUTMOUSEMODETUTORIAL = 37;

  private static final int LAYOUT_LAYOUTSTANDARDTOENTERPRISE = 38;

  private static final int LAYOUT_LAYOUTTOUCHMODETUTORIAL = 39;

  private static final int LAYOUT_LISTCONTROLMODETUTORIALITEM = 40;

  private static final int LAYOUT_LISTRESOLUTIONITEM = 41;

  private static final int LAYOUT_LISTTUTORIALITEM = 42;

  private static final int LAYOUT_LOGIN = 43;

  private static final int LAYOUT_LOGINCN = 44;

  private static final int LAYOUT_MOBILETOOLSVIEW = 45;

  private static final int LAYOUT_NOAGENT = 46;

  private static final int LAYOUT_QUICKMENUEDITACTIVITY = 47;

  private static final int LAYOUT_RXSPECIALKEYBOARDLAND = 48;

  private static final int LAYOUT_RXSPECIALKEYBOARDPORT = 49;

  private static final int LAYOUT_SPECIALKEYBOARDLAND = 50;

  /**
   * Highest local number, which is why the lookup below is sized for 51 entries.
   */
  private static final int LAYOUT_SPECIALKEYBOARDPORT = 51;

  /**
   * Keyed by the R.layout resource id, valued by one of the LAYOUT_ constants above; the initial
   * capacity of 51 equals the number of layouts put into it, so the static block needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(51);

  static {
    // Each layout resource gets exactly one local number, whatever screen variants it has; the
    // variants are told apart later by the view tag, not by this table. The order of the puts does
    // not matter.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about, LAYOUT_ABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agent_login_for_rx, LAYOUT_ACTIVITYAGENTLOGINFORRX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_auth, LAYOUT_ACTIVITYEMAILAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_extend_payment, LAYOUT_ACTIVITYEXTENDPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_license_information, LAYOUT_ACTIVITYLICENSEINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_license_purchase, LAYOUT_ACTIVITYLICENSEPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_license_purchase_history, LAYOUT_ACTIVITYLICENSEPURCHASEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_payment, LAYOUT_ACTIVITYPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_payment_result, LAYOUT_ACTIVITYPAYMENTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_receipt, LAYOUT_ACTIVITYRECEIPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resolution, LAYOUT_ACTIVITYRESOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setings_fps, LAYOUT_ACTIVITYSETINGSFPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_quality, LAYOUT_ACTIVITYSETTINGQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sso_login, LAYOUT_ACTIVITYSSOLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tutorial, LAYOUT_ACTIVITYTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upgrade_payment, LAYOUT_ACTIVITYUPGRADEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_version_change, LAYOUT_ACTIVITYVERSIONCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_viewer_for_mobile, LAYOUT_ACTIVITYVIEWERFORMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_viewer_for_pc, LAYOUT_ACTIVITYVIEWERFORPC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.agentlist_5x, LAYOUT_AGENTLIST5X);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.approval_search_item, LAYOUT_APPROVALSEARCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.canvas_mobile, LAYOUT_CANVASMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback, LAYOUT_FEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_activated_license, LAYOUT_FRAGMENTACTIVATEDLICENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_d_account, LAYOUT_FRAGMENTDACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_inactivated_license, LAYOUT_FRAGMENTINACTIVATEDLICENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resolution, LAYOUT_FRAGMENTRESOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_saml2, LAYOUT_FRAGMENTSAML2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sso_content, LAYOUT_FRAGMENTSSOCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_password_login, LAYOUT_FRAGMENTTABPASSWORDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_sms_login, LAYOUT_FRAGMENTTABSMSLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hyoja_toolsview, LAYOUT_HYOJATOOLSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.keyboard_assistant_layout, LAYOUT_KEYBOARDASSISTANTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.keyboardsub, LAYOUT_KEYBOARDSUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_enterprise_to_standard, LAYOUT_LAYOUTENTERPRISETOSTANDARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_enterprise_to_standard_id_issue, LAYOUT_LAYOUTENTERPRISETOSTANDARDIDISSUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mouse_mode_tutorial, LAYOUT_LAYOUTMOUSEMODETUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_standard_to_enterprise, LAYOUT_LAYOUTSTANDARDTOENTERPRISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_touch_mode_tutorial, LAYOUT_LAYOUTTOUCHMODETUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_control_mode_tutorial_item, LAYOUT_LISTCONTROLMODETUTORIALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_resolution_item, LAYOUT_LISTRESOLUTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_tutorial_item, LAYOUT_LISTTUTORIALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login, LAYOUT_LOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_cn, LAYOUT_LOGINCN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_tools_view, LAYOUT_MOBILETOOLSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_agent, LAYOUT_NOAGENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quickmenu_edit_activity, LAYOUT_QUICKMENUEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rx_special_keyboard_land, LAYOUT_RXSPECIALKEYBOARDLAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rx_special_keyboard_port, LAYOUT_RXSPECIALKEYBOARDPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.special_keyboard_land, LAYOUT_SPECIALKEYBOARDLAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.special_keyboard_port, LAYOUT_SPECIALKEYBOARDPORT);
  }

  /**
   * Resolves a binding for a layout whose inflated root is a single view. The layout id picks the
   * switch case, and within the case the view's tag string, which names the resource directory and
   * the layout, picks the binding class. Example: layoutId R.layout.login with tag
   * "layout-xlarge/login_0" gives local number 43, case LAYOUT_LOGIN, and returns LoginBinding3.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that was never put into the lookup yields 0 here, so control skips the switch and
    // falls to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this mapper, so views of
      // unrelated layouts are never required to carry a tag.
      final Object tag = view.getTag();
      // A known layout with no tag is treated as a broken view and fails with RuntimeException;
      // this differs from an unknown layout, which returns null, and from a wrong tag, which
      // throws IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch, but each of the 51 constants has a case and every case ends in
      // a return or a throw, so leaving the switch is impossible once localizedLayoutId is
      // positive.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUT: {
          if ("layout/about_0".equals(tag)) {
            return new AboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAGENTLOGINFORRX: {
          if ("layout/activity_agent_login_for_rx_0".equals(tag)) {
            return new AgentLoginForRxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agent_login_for_rx is invalid. Received: " + tag);
        }
        // Both the default and the xlarge variant of this layout produce the same
        // CheckEmailBinding, so only the tag check differs between them.
        case  LAYOUT_ACTIVITYEMAILAUTH: {
          if ("layout/activity_email_auth_0".equals(tag)) {
            return new CheckEmailBinding(component, view);
          }
          if ("layout-xlarge/activity_email_auth_0".equals(tag)) {
            return new CheckEmailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXTENDPAYMENT: {
          if ("layout/activity_extend_payment_0".equals(tag)) {
            return new ActivityExtendPaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_extend_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLICENSEINFORMATION: {
          if ("layout/activity_license_information_0".equals(tag)) {
            return new ActivityLicenseInformationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_license_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLICENSEPURCHASE: {
          if ("layout/activity_license_purchase_0".equals(tag)) {
            return new ActivityLicensePurchaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_license_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLICENSEPURCHASEHISTORY: {
          if ("layout/activity_license_purchase_history_0".equals(tag)) {
            return new ActivityLicensePurchaseHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_license_purchase_history is invalid. Received: " + tag);
        }
        // All three variants of activity_payment map to PaymentBinding; the checks are exact
        // string comparisons on distinct tags, so their order does not change the result.
        case  LAYOUT_ACTIVITYPAYMENT: {
          if ("layout-xlarge/activity_payment_0".equals(tag)) {
            return new PaymentBinding(component, view);
          }
          if ("layout-land/activity_payment_0".equals(tag)) {
            return new PaymentBinding(component, view);
          }
          if ("layout/activity_payment_0".equals(tag)) {
            return new PaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYMENTRESULT: {
          if ("layout/activity_payment_result_0".equals(tag)) {
            return new ActivityPaymentResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECEIPT: {
          if ("layout/activity_receipt_0".equals(tag)) {
            return new ActivityReceiptBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_receipt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESOLUTION: {
          if ("layout/activity_resolution_0".equals(tag)) {
            return new ActivityResolutionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_resolution is invalid. Received: " + tag);
        }
        // Here each variant has its own binding class: default, sw600dp and land give three
        // different types, so a caller cannot assume one concrete class for this layout.
        case  LAYOUT_ACTIVITYSETINGSFPS: {
          if ("layout/activity_setings_fps_0".equals(tag)) {
            return new ActivitySetingsFpsBinding(component, view);
          }
          if ("layout-sw600dp/activity_setings_fps_0".equals(tag)) {
            return new ActivitySetingsFpsSw600dpBinding(component, view);
          }
          if ("layout-land/activity_setings_fps_0".equals(tag)) {
            return new ActivitySetingsFpsLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setings_fps is invalid. Received: " + tag);
        }
        // The land variant has its own class, while the sw600dp and default variants share
        // QualitySettingBinding.
        case  LAYOUT_ACTIVITYSETTINGQUALITY: {
          if ("layout-land/activity_setting_quality_0".equals(tag)) {
            return new ActivitySettingQualityLandBinding(component, view);
          }
          if ("layout-sw600dp/activity_setting_quality_0".equals(tag)) {
            return new QualitySettingBinding(component, view);
          }
          if ("layout/activity_setting_quality_0".equals(tag)) {
            return new QualitySettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSSOLOGIN: {
          if ("layout/activity_sso_login_0".equals(tag)) {
            return new ActivitySsoLoginBinding(component, view);
          }
          if ("layout-land/activity_sso_login_0".equals(tag)) {
            return new ActivitySsoLoginLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sso_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTUTORIAL: {
          if ("layout/activity_tutorial_0".equals(tag)) {
            return new ActivityTutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPGRADEPAYMENT: {
          if ("layout/activity_upgrade_payment_0".equals(tag)) {
            return new ActivityUpgradePaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upgrade_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERSIONCHANGE: {
          if ("layout/activity_version_change_0".equals(tag)) {
            return new ActivityVersionChangeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_version_change is invalid. Received: " + tag);
        }
        // ToolsPanelBinding is built from an array of root views, so the single view is wrapped in
        // a one-element array; this keeps the result the same as the View[] overload with one
        // view.
        case  LAYOUT_ACTIVITYVIEWERFORMOBILE: {
          if ("layout/activity_viewer_for_mobile_0".equals(tag)) {
            return new ToolsPanelBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for activity_viewer_for_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWERFORPC: {
          if ("layout/activity_viewer_for_pc_0".equals(tag)) {
            return new ActivityViewerForPcBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_viewer_for_pc is invalid. Received: " + tag);
        }
        case  LAYOUT_AGENTLIST5X: {
          if ("layout/agentlist_5x_0".equals(tag)) {
            return new Agentlist5xBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for agentlist_5x is invalid. Received: " + tag);
        }
        case  LAYOUT_APPROVALSEARCHITEM: {
          if ("layout/approval_search_item_0".equals(tag)) {
            return new ApprovalSearchItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for approval_search_item is invalid. Received: " + tag);
        }
        // Same wrapping as for activity_viewer_for_mobile: CanvasBinding takes a View[], so the
        // lone view goes in a one-element array.
        case  LAYOUT_CANVASMOBILE: {
          if ("layout/canvas_mobile_0".equals(tag)) {
            return new CanvasBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for canvas_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACK: {
          if ("layout/feedback_0".equals(tag)) {
            return new FeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVATEDLICENSE: {
          if ("layout/fragment_activated_license_0".equals(tag)) {
            return new FragmentActivatedLicenseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activated_license is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDACCOUNT: {
          if ("layout/fragment_d_account_0".equals(tag)) {
            return new FragmentDAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_d_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINACTIVATEDLICENSE: {
          if ("layout/fragment_inactivated_license_0".equals(tag)) {
            return new FragmentInactivatedLicenseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inactivated_license is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOLUTION: {
          if ("layout-land/fragment_resolution_0".equals(tag)) {
            return new FragmentResolutionLandBinding(component, view);
          }
          if ("layout/fragment_resolution_0".equals(tag)) {
            return new FragmentResolutionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resolution is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAML2: {
          if ("layout/fragment_saml2_0".equals(tag)) {
            return new FragmentSaml2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_saml2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSSOCONTENT: {
          if ("layout/fragment_sso_content_0".equals(tag)) {
            return new FragmentSsoContentBinding(component, view);
          }
          if ("layout-land/fragment_sso_content_0".equals(tag)) {
            return new FragmentSsoContentLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sso_content is invalid. Received: " + tag);
        }
        // The default variant of fragment_tab_password_login is bound by LoginBinding and the
        // xlarge variant by its own class.
        case  LAYOUT_FRAGMENTTABPASSWORDLOGIN: {
          if ("layout/fragment_tab_password_login_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          if ("layout-xlarge/fragment_tab_password_login_0".equals(tag)) {
            return new FragmentTabPasswordLoginXlargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_password_login is invalid. Received: " + tag);
        }
        // Three variants, each with its own class; a tag for any other resource directory, for
        // example a sw600dp one, is not listed and throws.
        case  LAYOUT_FRAGMENTTABSMSLOGIN: {
          if ("layout-xlarge/fragment_tab_sms_login_0".equals(tag)) {
            return new FragmentTabSmsLoginXlargeBinding(component, view);
          }
          if ("layout-land/fragment_tab_sms_login_0".equals(tag)) {
            return new FragmentTabSmsLoginLandBinding(component, view);
          }
          if ("layout/fragment_tab_sms_login_0".equals(tag)) {
            return new LoginSmsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_sms_login is invalid. Received: " + tag);
        }
        case  LAYOUT_HYOJATOOLSVIEW: {
          if ("layout/hyoja_toolsview_0".equals(tag)) {
            return new HyojaToolsviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for hyoja_toolsview is invalid. Received: " + tag);
        }
        case  LAYOUT_KEYBOARDASSISTANTLAYOUT: {
          if ("layout/keyboard_assistant_layout_0".equals(tag)) {
            return new KeyboardAssistantLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for keyboard_assistant_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_KEYBOARDSUB: {
          if ("layout/keyboardsub_0".equals(tag)) {
            return new KeyboardViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for keyboardsub is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTENTERPRISETOSTANDARD: {
          if ("layout/layout_enterprise_to_standard_0".equals(tag)) {
            return new VersionChangeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_enterprise_to_standard is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTENTERPRISETOSTANDARDIDISSUE: {
          if ("layout/layout_enterprise_to_standard_id_issue_0".equals(tag)) {
            return new LayoutEnterpriseToStandardIdIssueBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_enterprise_to_standard_id_issue is invalid. Received: " + tag);
        }
        // The most variants of any layout in this mapper: sw600dp-land, default, sw600dp and land,
        // each with a separate binding class. The combined qualifier "layout-sw600dp-land" is a
        // distinct string, so it never matches the plain sw600dp or land checks.
        case  LAYOUT_LAYOUTMOUSEMODETUTORIAL: {
          if ("layout-sw600dp-land/layout_mouse_mode_tutorial_0".equals(tag)) {
            return new LayoutMouseModeTutorialSw600dpLandBinding(component, view);
          }
          if ("layout/layout_mouse_mode_tutorial_0".equals(tag)) {
            return new LayoutMouseModeTutorialBinding(component, view);
          }
          if ("layout-sw600dp/layout_mouse_mode_tutorial_0".equals(tag)) {
            return new LayoutMouseModeTutorialSw600dpBinding(component, view);
          }
          if ("layout-land/layout_mouse_mode_tutorial_0".equals(tag)) {
            return new LayoutMouseModeTutorialLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mouse_mode_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTANDARDTOENTERPRISE: {
          if ("layout/layout_standard_to_enterprise_0".equals(tag)) {
            return new LayoutStandardToEnterpriseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_standard_to_enterprise is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOUCHMODETUTORIAL: {
          if ("layout-land/layout_touch_mode_tutorial_0".equals(tag)) {
            return new LayoutTouchModeTutorialLandBinding(component, view);
          }
          if ("layout/layout_touch_mode_tutorial_0".equals(tag)) {
            return new LayoutTouchModeTutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_touch_mode_tutorial is invalid. Received: " + tag);
        }
        // Four variants as for layout_mouse_mode_tutorial; the default variant is bound by
        // DetailItemBinding rather than a class named after this layout.
        case  LAYOUT_LISTCONTROLMODETUTORIALITEM: {
          if ("layout-sw600dp-land/list_control_mode_tutorial_item_0".equals(tag)) {
            return new ListControlModeTutorialItemSw600dpLandBinding(component, view);
          }
          if ("layout/list_control_mode_tutorial_item_0".equals(tag)) {
            return new DetailItemBinding(component, view);
          }
          if ("layout-land/list_control_mode_tutorial_item_0".equals(tag)) {
            return new ListControlModeTutorialItemLandBinding(component, view);
          }
          if ("layout-sw600dp/list_control_mode_tutorial_item_0".equals(tag)) {
            return new ListControlModeTutorialItemSw600dpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_control_mode_tutorial_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTRESOLUTIONITEM: {
          if ("layout/list_resolution_item_0".equals(tag)) {
            return new ListResolutionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_resolution_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTTUTORIALITEM: {
          if ("layout/list_tutorial_item_0".equals(tag)) {
            return new ListTutorialItemBinding(component, view);
          }
          if ("layout-land/list_tutorial_item_0".equals(tag)) {
            return new ListTutorialItemLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_tutorial_item is invalid. Received: " + tag);
        }
        // Three variants map to three classes: land to LoginLandBinding, xlarge to LoginBinding3
        // and default to LoginBinding2.
        case  LAYOUT_LOGIN: {
          if ("layout-land/login_0".equals(tag)) {
            return new LoginLandBinding(component, view);
          }
          if ("layout-xlarge/login_0".equals(tag)) {
            return new LoginBinding3(component, view);
          }
          if ("layout/login_0".equals(tag)) {
            return new LoginBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for login is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINCN: {
          if ("layout-land/login_cn_0".equals(tag)) {
            return new LoginCnLandBinding(component, view);
          }
          if ("layout/login_cn_0".equals(tag)) {
            return new LoginCnBinding(component, view);
          }
          if ("layout-xlarge/login_cn_0".equals(tag)) {
            return new LoginCnXlargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_cn is invalid. Received: " + tag);
        }
        case  LAYOUT_MOBILETOOLSVIEW: {
          if ("layout/mobile_tools_view_0".equals(tag)) {
            return new MobileToolsViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mobile_tools_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NOAGENT: {
          if ("layout-xlarge/no_agent_0".equals(tag)) {
            return new NoAgentXlargeBinding(component, view);
          }
          if ("layout/no_agent_0".equals(tag)) {
            return new NoAgentBinding(component, view);
          }
          if ("layout-land/no_agent_0".equals(tag)) {
            return new NoAgentLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for no_agent is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKMENUEDITACTIVITY: {
          if ("layout-xlarge/quickmenu_edit_activity_0".equals(tag)) {
            return new QuickmenuEditActivityXlargeBinding(component, view);
          }
          if ("layout/quickmenu_edit_activity_0".equals(tag)) {
            return new QuickmenuEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quickmenu_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_RXSPECIALKEYBOARDLAND: {
          if ("layout-xlarge/rx_special_keyboard_land_0".equals(tag)) {
            return new RxSpecialKeyboardLandXlargeBinding(component, view);
          }
          if ("layout/rx_special_keyboard_land_0".equals(tag)) {
            return new RxSpecialKeyboardLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rx_special_keyboard_land is invalid. Received: " + tag);
        }
        // The default port variant is bound by KeyboardBinding2 and the xlarge one by
        // RxSpecialKeyboardPortXlargeBinding.
        case  LAYOUT_RXSPECIALKEYBOARDPORT: {
          if ("layout/rx_special_keyboard_port_0".equals(tag)) {
            return new KeyboardBinding2(component, view);
          }
          if ("layout-xlarge/rx_special_keyboard_port_0".equals(tag)) {
            return new RxSpecialKeyboardPortXlargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rx_special_keyboard_port is invalid. Received: " + tag);
        }
        // The default land variant is bound by KeyboardBinding, the xlarge one by its own class.
        case  LAYOUT_SPECIALKEYBOARDLAND: {
          if ("layout-xlarge/special_keyboard_land_0".equals(tag)) {
            return new SpecialKeyboardLandXlargeBinding(component, view);
          }
          if ("layout/special_keyboard_land_0".equals(tag)) {
            return new KeyboardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for special_keyboard_land is invalid. Received: " + tag);
        }
        case  LAYOUT_SPECIALKEYBOARDPORT: {
          if ("layout/special_keyboard_port_0".equals(tag)) {
            return new SpecialKeyboardPortBinding(component, view);
          }
          if ("layout-xlarge/special_keyboard_port_0".equals(tag)) {
            return new SpecialKeyboardPortXlargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for special_keyboard_port is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of this mapper's layouts; the null tells the caller
    // that this mapper cannot bind the view.
    return null;
  }

  /**
   * Overload for layouts whose inflated content is several root views. Only
   * activity_viewer_for_mobile and canvas_mobile are handled; any other known layout leaves the
   * switch and returns null, and so does an unknown layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag decides the binding class; the tags of the other views in the
      // array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Unlike the single-view switch this one has only two cases, so a positive local number can
      // still end in null, for example the login layout passed as a View[].
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYVIEWERFORMOBILE: {
          if ("layout/activity_viewer_for_mobile_0".equals(tag)) {
            return new ToolsPanelBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for activity_viewer_for_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_CANVASMOBILE: {
          if ("layout/canvas_mobile_0".equals(tag)) {
            return new CanvasBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for canvas_mobile is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Converts a view tag to its layout resource id, or 0 when the tag is null or not listed. Every
   * variant of a layout maps to the same id, so "layout/login_0", "layout-land/login_0" and
   * "layout-xlarge/login_0" all give R.layout.login.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing tag is turned into 0
    // first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable for its numeric id, such as 8 for "loginInfo"; an id
   * outside 0 to 22 is not in the array and SparseArray.get returns null for it.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a list with exactly one other mapper, from the data-binding base adapters library,
   * whose layouts and variables are then resolved by that mapper rather than by this class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so that the id-to-name array is filled only when convertBrIdToString first
   * touches sKeys; Java runs a nested class's static initialiser on its first use.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 23 equals the entries 0 to 22 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      // Id 0 is the "_all" entry; the rest are variable names at fixed ids from 1 to 22, and an id
      // must keep its name, since other code refers to variables by these numbers.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "backgroundModeTime");
      sKeys.put(3, "convertStringToBackgroundModeTime");
      sKeys.put(4, "customServerAddress");
      sKeys.put(5, "isSelected");
      sKeys.put(6, "item");
      sKeys.put(7, "keyCombineViewModel");
      sKeys.put(8, "loginInfo");
      sKeys.put(9, "mobileViewModel");
      sKeys.put(10, "productType");
      sKeys.put(11, "proxyAddress");
      sKeys.put(12, "proxyPass");
      sKeys.put(13, "proxyPort");
      sKeys.put(14, "proxyUse");
      sKeys.put(15, "proxyUser");
      sKeys.put(16, "resolution");
      sKeys.put(17, "sslType");
      sKeys.put(18, "tutorial");
      sKeys.put(19, "viewModel");
      sKeys.put(20, "viewStateBackgroundMode");
      sKeys.put(21, "viewStateProduct");
      sKeys.put(22, "vm");
    }
  }

  /**
   * Holder for the tag-to-resource table used by getLayoutId, filled on first use like
   * InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 83 tags, one per screen variant of each layout, so it has more entries than the 51
     * layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(83);

    static {
      // Each key is the same string that getDataBinder compares with the view tag. A tag added
      // here also needs a matching branch in the switch of getDataBinder, or that method throws
      // IllegalArgumentException for views carrying it.
      sKeys.put("layout/about_0", R.layout.about);
      sKeys.put("layout/activity_agent_login_for_rx_0", R.layout.activity_agent_login_for_rx);
      sKeys.put("layout/activity_email_auth_0", R.layout.activity_email_auth);
      sKeys.put("layout-xlarge/activity_email_auth_0", R.layout.activity_email_auth);
      sKeys.put("layout/activity_extend_payment_0", R.layout.activity_extend_payment);
      sKeys.put("layout/activity_license_information_0", R.layout.activity_license_information);
      sKeys.put("layout/activity_license_purchase_0", R.layout.activity_license_purchase);
      sKeys.put("layout/activity_license_purchase_history_0", R.layout.activity_license_purchase_history);
      sKeys.put("layout-xlarge/activity_payment_0", R.layout.activity_payment);
      sKeys.put("layout-land/activity_payment_0", R.layout.activity_payment);
      sKeys.put("layout/activity_payment_0", R.layout.activity_payment);
      sKeys.put("layout/activity_payment_result_0", R.layout.activity_payment_result);
      sKeys.put("layout/activity_receipt_0", R.layout.activity_receipt);
      sKeys.put("layout/activity_resolution_0", R.layout.activity_resolution);
      sKeys.put("layout/activity_setings_fps_0", R.layout.activity_setings_fps);
      sKeys.put("layout-sw600dp/activity_setings_fps_0", R.layout.activity_setings_fps);
      sKeys.put("layout-land/activity_setings_fps_0", R.layout.activity_setings_fps);
      sKeys.put("layout-land/activity_setting_quality_0", R.layout.activity_setting_quality);
      sKeys.put("layout-sw600dp/activity_setting_quality_0", R.layout.activity_setting_quality);
      sKeys.put("layout/activity_setting_quality_0", R.layout.activity_setting_quality);
      sKeys.put("layout/activity_sso_login_0", R.layout.activity_sso_login);
      sKeys.put("layout-land/activity_sso_login_0", R.layout.activity_sso_login);
      sKeys.put("layout/activity_tutorial_0", R.layout.activity_tutorial);
      sKeys.put("layout/activity_upgrade_payment_0", R.layout.activity_upgrade_payment);
      sKeys.put("layout/activity_version_change_0", R.layout.activity_version_change);
      sKeys.put("layout/activity_viewer_for_mobile_0", R.layout.activity_viewer_for_mobile);
      sKeys.put("layout/activity_viewer_for_pc_0", R.layout.activity_viewer_for_pc);
      sKeys.put("layout/agentlist_5x_0", R.layout.agentlist_5x);
      sKeys.put("layout/approval_search_item_0", R.layout.approval_search_item);
      sKeys.put("layout/canvas_mobile_0", R.layout.canvas_mobile);
      sKeys.put("layout/feedback_0", R.layout.feedback);
      sKeys.put("layout/fragment_activated_license_0", R.layout.fragment_activated_license);
      sKeys.put("layout/fragment_d_account_0", R.layout.fragment_d_account);
      sKeys.put("layout/fragment_inactivated_license_0", R.layout.fragment_inactivated_license);
      sKeys.put("layout-land/fragment_resolution_0", R.layout.fragment_resolution);
      sKeys.put("layout/fragment_resolution_0", R.layout.fragment_resolution);
      sKeys.put("layout/fragment_saml2_0", R.layout.fragment_saml2);
      sKeys.put("layout/fragment_sso_content_0", R.layout.fragment_sso_content);
      sKeys.put("layout-land/fragment_sso_content_0", R.layout.fragment_sso_content);
      sKeys.put("layout/fragment_tab_password_login_0", R.layout.fragment_tab_password_login);
      sKeys.put("layout-xlarge/fragment_tab_password_login_0", R.layout.fragment_tab_password_login);
      sKeys.put("layout-xlarge/fragment_tab_sms_login_0", R.layout.fragment_tab_sms_login);
      sKeys.put("layout-land/fragment_tab_sms_login_0", R.layout.fragment_tab_sms_login);
      sKeys.put("layout/fragment_tab_sms_login_0", R.layout.fragment_tab_sms_login);
      sKeys.put("layout/hyoja_toolsview_0", R.layout.hyoja_toolsview);
      sKeys.put("layout/keyboard_assistant_layout_0", R.layout.keyboard_assistant_layout);
      sKeys.put("layout/keyboardsub_0", R.layout.keyboardsub);
      sKeys.put("layout/layout_enterprise_to_standard_0", R.layout.layout_enterprise_to_standard);
      sKeys.put("layout/layout_enterprise_to_standard_id_issue_0", R.layout.layout_enterprise_to_standard_id_issue);
      sKeys.put("layout-sw600dp-land/layout_mouse_mode_tutorial_0", R.layout.layout_mouse_mode_tutorial);
      sKeys.put("layout/layout_mouse_mode_tutorial_0", R.layout.layout_mouse_mode_tutorial);
      sKeys.put("layout-sw600dp/layout_mouse_mode_tutorial_0", R.layout.layout_mouse_mode_tutorial);
      sKeys.put("layout-land/layout_mouse_mode_tutorial_0", R.layout.layout_mouse_mode_tutorial);
      sKeys.put("layout/layout_standard_to_enterprise_0", R.layout.layout_standard_to_enterprise);
      sKeys.put("layout-land/layout_touch_mode_tutorial_0", R.layout.layout_touch_mode_tutorial);
      sKeys.put("layout/layout_touch_mode_tutorial_0", R.layout.layout_touch_mode_tutorial);
      sKeys.put("layout-sw600dp-land/list_control_mode_tutorial_item_0", R.layout.list_control_mode_tutorial_item);
      sKeys.put("layout/list_control_mode_tutorial_item_0", R.layout.list_control_mode_tutorial_item);
      sKeys.put("layout-land/list_control_mode_tutorial_item_0", R.layout.list_control_mode_tutorial_item);
      sKeys.put("layout-sw600dp/list_control_mode_tutorial_item_0", R.layout.list_control_mode_tutorial_item);
      sKeys.put("layout/list_resolution_item_0", R.layout.list_resolution_item);
      sKeys.put("layout/list_tutorial_item_0", R.layout.list_tutorial_item);
      sKeys.put("layout-land/list_tutorial_item_0", R.layout.list_tutorial_item);
      sKeys.put("layout-land/login_0", R.layout.login);
      sKeys.put("layout-xlarge/login_0", R.layout.login);
      sKeys.put("layout/login_0", R.layout.login);
      sKeys.put("layout-land/login_cn_0", R.layout.login_cn);
      sKeys.put("layout/login_cn_0", R.layout.login_cn);
      sKeys.put("layout-xlarge/login_cn_0", R.layout.login_cn);
      sKeys.put("layout/mobile_tools_view_0", R.layout.mobile_tools_view);
      sKeys.put("layout-xlarge/no_agent_0", R.layout.no_agent);
      sKeys.put("layout/no_agent_0", R.layout.no_agent);
      sKeys.put("layout-land/no_agent_0", R.layout.no_agent);
      sKeys.put("layout-xlarge/quickmenu_edit_activity_0", R.layout.quickmenu_edit_activity);
      sKeys.put("layout/quickmenu_edit_activity_0", R.layout.quickmenu_edit_activity);
      sKeys.put("layout-xlarge/rx_special_keyboard_land_0", R.layout.rx_special_keyboard_land);
      sKeys.put("layout/rx_special_keyboard_land_0", R.layout.rx_special_keyboard_land);
      sKeys.put("layout/rx_special_keyboard_port_0", R.layout.rx_special_keyboard_port);
      sKeys.put("layout-xlarge/rx_special_keyboard_port_0", R.layout.rx_special_keyboard_port);
      sKeys.put("layout-xlarge/special_keyboard_land_0", R.layout.special_keyboard_land);
      sKeys.put("layout/special_keyboard_land_0", R.layout.special_keyboard_land);
      sKeys.put("layout/special_keyboard_port_0", R.layout.special_keyboard_port);
      // Several keys share one value, as with the two xlarge and default special_keyboard_port
      // tags here, so the map cannot be reversed to find a single tag from a resource id.
      sKeys.put("layout-xlarge/special_keyboard_port_0", R.layout.special_keyboard_port);
    }
  }
}
