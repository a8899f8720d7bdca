/*
 * Binds the fragment_parental_control_edit layout to typed fields. Inflating the layout hands its
 * root to bind, which looks up each required child by id. bind then either builds an instance
 * holding every view or throws on the first view it cannot find. Callers read the public final
 * fields to fill and wire the screen, and use getRoot as the view to host. The views cover a name
 * field, device and mac rows, internet access, URL block and safe search entries, a schedule view,
 * and an edit button, schedule text and layout for each weekday.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.CustomTextInputLayout;

/**
 * Instances come only from bind, because the constructor is private, so every field of a returned
 * instance is non-null and fixed for its lifetime.
 */
public final class FragmentParentalControlEditBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts whatever view it receives to LinearLayout, so the layout's top
   * element has to be a LinearLayout or binding fails.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The device entry has three views: an ImageView, a TextView and a FrameLayout, each required
   * under its own id.
   */
  @NonNull
  public final ImageView deviceButton;

  @NonNull
  public final FrameLayout deviceListView;

  @NonNull
  public final TextView deviceText;

  /**
   * Each of the seven weekdays has the same three fields: an edit ImageView, a schedule TextView
   * and a LinearLayout named for the day. The days sit in alphabetical order, so Friday comes
   * first and Wednesday last.
   */
  @NonNull
  public final ImageView fridayEditButton;

  @NonNull
  public final TextView fridayScheduleText;

  @NonNull
  public final LinearLayout fridayView;

  /**
   * Internet access and URL block follow one pattern: an ImageView, a content TextView and a
   * LinearLayout, each bound by its own id.
   */
  @NonNull
  public final ImageView internetAccessButton;

  @NonNull
  public final TextView internetAccessContent;

  @NonNull
  public final LinearLayout internetAccessView;

  /**
   * Found under the id loading_view, the same id that the port forwarding and profile edit
   * bindings use for their FrameLayout loadingView field.
   */
  @NonNull
  public final FrameLayout loadingView;

  /**
   * The mac entry has only a TextView and a LinearLayout, with no ImageView, unlike the device,
   * internet access and URL block entries.
   */
  @NonNull
  public final TextView macText;

  @NonNull
  public final LinearLayout macView;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final ImageView mondayEditButton;

  @NonNull
  public final TextView mondayScheduleText;

  @NonNull
  public final LinearLayout mondayView;

  /**
   * nameView is a separate CustomTextInputLayout bound by its own id; this class does not link it
   * to this edit text, so both ids must exist in the layout.
   */
  @NonNull
  public final TextInputEditText nameEdittext;

  @NonNull
  public final CustomTextInputLayout nameView;

  /**
   * bind sets nothing on the switch; its checked state is read or changed by callers directly
   * through this field.
   */
  @NonNull
  public final SwitchCompat safeSearchSwitch;

  @NonNull
  public final LinearLayout safeSearchView;

  @NonNull
  public final ImageView saturdayEditButton;

  @NonNull
  public final TextView saturdayScheduleText;

  @NonNull
  public final LinearLayout saturdayView;

  /**
   * Bound by the id schedule_view, separately from the seven weekday layouts; bind does not check
   * how they relate in the hierarchy.
   */
  @NonNull
  public final LinearLayout scheduleView;

  @NonNull
  public final ImageView sundayEditButton;

  @NonNull
  public final TextView sundayScheduleText;

  @NonNull
  public final LinearLayout sundayView;

  @NonNull
  public final ImageView thursdayEditButton;

  @NonNull
  public final TextView thursdayScheduleText;

  @NonNull
  public final LinearLayout thursdayView;

  @NonNull
  public final ImageView tuesdayEditButton;

  @NonNull
  public final TextView tuesdayScheduleText;

  @NonNull
  public final LinearLayout tuesdayView;

  @NonNull
  public final ImageView urlBlockButton;

  @NonNull
  public final TextView urlBlockContent;

  @NonNull
  public final LinearLayout urlBlockView;

  @NonNull
  public final ImageView wednesdayEditButton;

  @NonNull
  public final TextView wednesdayScheduleText;

  @NonNull
  public final LinearLayout wednesdayView;

  /**
   * Parameters follow the alphabetical id order that bind uses. Adding a view means adding a
   * field, a parameter, an assignment here and an argument in bind at matching positions.
   */
  private FragmentParentalControlEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceButton, @NonNull FrameLayout deviceListView,
      @NonNull TextView deviceText, @NonNull ImageView fridayEditButton,
      @NonNull TextView fridayScheduleText, @NonNull LinearLayout fridayView,
      @NonNull ImageView internetAccessButton, @NonNull TextView internetAccessContent,
      @NonNull LinearLayout internetAccessView, @NonNull FrameLayout loadingView,
      @NonNull TextView macText, @NonNull LinearLayout macView, @NonNull ScrollView mainView,
      @NonNull ImageView mondayEditButton, @NonNull TextView mondayScheduleText,
      @NonNull LinearLayout mondayView, @NonNull TextInputEditText nameEdittext,
      @NonNull CustomTextInputLayout nameView, @NonNull SwitchCompat safeSearchSwitch,
      @NonNull LinearLayout safeSearchView, @NonNull ImageView saturdayEditButton,
      @NonNull TextView saturdayScheduleText, @NonNull LinearLayout saturdayView,
      @NonNull LinearLayout scheduleView, @NonNull ImageView sundayEditButton,
      @NonNull TextView sundayScheduleText, @NonNull LinearLayout sundayView,
      @NonNull ImageView thursdayEditButton, @NonNull TextView thursdayScheduleText,
      @NonNull LinearLayout thursdayView, @NonNull ImageView tuesdayEditButton,
      @NonNull TextView tuesdayScheduleText, @NonNull LinearLayout tuesdayView,
      @NonNull ImageView urlBlockButton, @NonNull TextView urlBlockContent,
      @NonNull LinearLayout urlBlockView, @NonNull ImageView wednesdayEditButton,
      @NonNull TextView wednesdayScheduleText, @NonNull LinearLayout wednesdayView) {
    this.rootView = rootView;
    this.deviceButton = deviceButton;
    this.deviceListView = deviceListView;
    this.deviceText = deviceText;
    this.fridayEditButton = fridayEditButton;
    this.fridayScheduleText = fridayScheduleText;
    this.fridayView = fridayView;
    this.internetAccessButton = internetAccessButton;
    this.internetAccessContent = internetAccessContent;
    this.internetAccessView = internetAccessView;
    this.loadingView = loadingView;
    this.macText = macText;
    this.macView = macView;
    this.mainView = mainView;
    this.mondayEditButton = mondayEditButton;
    this.mondayScheduleText = mondayScheduleText;
    this.mondayView = mondayView;
    this.nameEdittext = nameEdittext;
    this.nameView = nameView;
    this.safeSearchSwitch = safeSearchSwitch;
    this.safeSearchView = safeSearchView;
    this.saturdayEditButton = saturdayEditButton;
    this.saturdayScheduleText = saturdayScheduleText;
    this.saturdayView = saturdayView;
    this.scheduleView = scheduleView;
    this.sundayEditButton = sundayEditButton;
    this.sundayScheduleText = sundayScheduleText;
    this.sundayView = sundayView;
    this.thursdayEditButton = thursdayEditButton;
    this.thursdayScheduleText = thursdayScheduleText;
    this.thursdayView = thursdayView;
    this.tuesdayEditButton = tuesdayEditButton;
    this.tuesdayScheduleText = tuesdayScheduleText;
    this.tuesdayView = tuesdayView;
    this.urlBlockButton = urlBlockButton;
    this.urlBlockContent = urlBlockContent;
    this.urlBlockView = urlBlockView;
    this.wednesdayEditButton = wednesdayEditButton;
    this.wednesdayScheduleText = wednesdayScheduleText;
    this.wednesdayView = wednesdayView;
  }

  /**
   * Returns the very LinearLayout that was passed to bind, so a host can attach or return it as
   * the screen's view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes from the XML have no container to be
   * resolved against; use the three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentParentalControlEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentalControlEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params for the root, and
    // inflate returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_parental_control_edit, parent, false);
    // Attaching is done by hand after inflation. A true attachToParent therefore needs a non-null
    // parent, because parent.addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups only search below the root, so whether the root was just attached to a parent
    // does not change which views bind finds.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id, whether it was inflated here or
   * obtained elsewhere.
   */
  @NonNull
  public static FragmentParentalControlEditBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing view.
    int id;
    // Lookups run in alphabetical id order and stop at the first miss. If both mac_text and
    // wednesday_view were absent, the exception would name mac_text and never reach
    // wednesday_view.
    missingId: {
      // ViewBindings.findChildViewById searches rootView's descendants for the id and returns null
      // when none matches; that null is the only way a missing view is detected here.
      id = R.id.device_button;
      ImageView deviceButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceButton == null) {
        break missingId;
      }

      id = R.id.device_list_view;
      FrameLayout deviceListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceListView == null) {
        break missingId;
      }

      id = R.id.device_text;
      TextView deviceText = ViewBindings.findChildViewById(rootView, id);
      if (deviceText == null) {
        break missingId;
      }

      id = R.id.friday_edit_button;
      ImageView fridayEditButton = ViewBindings.findChildViewById(rootView, id);
      if (fridayEditButton == null) {
        break missingId;
      }

      id = R.id.friday_schedule_text;
      TextView fridayScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (fridayScheduleText == null) {
        break missingId;
      }

      id = R.id.friday_view;
      LinearLayout fridayView = ViewBindings.findChildViewById(rootView, id);
      if (fridayView == null) {
        break missingId;
      }

      id = R.id.internet_access_button;
      ImageView internetAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (internetAccessButton == null) {
        break missingId;
      }

      id = R.id.internet_access_content;
      TextView internetAccessContent = ViewBindings.findChildViewById(rootView, id);
      if (internetAccessContent == null) {
        break missingId;
      }

      id = R.id.internet_access_view;
      LinearLayout internetAccessView = ViewBindings.findChildViewById(rootView, id);
      if (internetAccessView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mac_text;
      TextView macText = ViewBindings.findChildViewById(rootView, id);
      if (macText == null) {
        break missingId;
      }

      id = R.id.mac_view;
      LinearLayout macView = ViewBindings.findChildViewById(rootView, id);
      if (macView == null) {
        break missingId;
      }

      id = R.id.main_view;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.monday_edit_button;
      ImageView mondayEditButton = ViewBindings.findChildViewById(rootView, id);
      if (mondayEditButton == null) {
        break missingId;
      }

      id = R.id.monday_schedule_text;
      TextView mondayScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (mondayScheduleText == null) {
        break missingId;
      }

      id = R.id.monday_view;
      LinearLayout mondayView = ViewBindings.findChildViewById(rootView, id);
      if (mondayView == null) {
        break missingId;
      }

      id = R.id.name_edittext;
      TextInputEditText nameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (nameEdittext == null) {
        break missingId;
      }

      id = R.id.name_view;
      CustomTextInputLayout nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.safe_search_switch;
      SwitchCompat safeSearchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (safeSearchSwitch == null) {
        break missingId;
      }

      id = R.id.safe_search_view;
      LinearLayout safeSearchView = ViewBindings.findChildViewById(rootView, id);
      if (safeSearchView == null) {
        break missingId;
      }

      id = R.id.saturday_edit_button;
      ImageView saturdayEditButton = ViewBindings.findChildViewById(rootView, id);
      if (saturdayEditButton == null) {
        break missingId;
      }

      id = R.id.saturday_schedule_text;
      TextView saturdayScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (saturdayScheduleText == null) {
        break missingId;
      }

      id = R.id.saturday_view;
      LinearLayout saturdayView = ViewBindings.findChildViewById(rootView, id);
      if (saturdayView == null) {
        break missingId;
      }

      id = R.id.schedule_view;
      LinearLayout scheduleView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleView == null) {
        break missingId;
      }

      id = R.id.sunday_edit_button;
      ImageView sundayEditButton = ViewBindings.findChildViewById(rootView, id);
      if (sundayEditButton == null) {
        break missingId;
      }

      id = R.id.sunday_schedule_text;
      TextView sundayScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (sundayScheduleText == null) {
        break missingId;
      }

      id = R.id.sunday_view;
      LinearLayout sundayView = ViewBindings.findChildViewById(rootView, id);
      if (sundayView == null) {
        break missingId;
      }

      id = R.id.thursday_edit_button;
      ImageView thursdayEditButton = ViewBindings.findChildViewById(rootView, id);
      if (thursdayEditButton == null) {
        break missingId;
      }

      id = R.id.thursday_schedule_text;
      TextView thursdayScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (thursdayScheduleText == null) {
        break missingId;
      }

      id = R.id.thursday_view;
      LinearLayout thursdayView = ViewBindings.findChildViewById(rootView, id);
      if (thursdayView == null) {
        break missingId;
      }

      id = R.id.tuesday_edit_button;
      ImageView tuesdayEditButton = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayEditButton == null) {
        break missingId;
      }

      id = R.id.tuesday_schedule_text;
      TextView tuesdayScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayScheduleText == null) {
        break missingId;
      }

      id = R.id.tuesday_view;
      LinearLayout tuesdayView = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayView == null) {
        break missingId;
      }

      id = R.id.url_block_button;
      ImageView urlBlockButton = ViewBindings.findChildViewById(rootView, id);
      if (urlBlockButton == null) {
        break missingId;
      }

      id = R.id.url_block_content;
      TextView urlBlockContent = ViewBindings.findChildViewById(rootView, id);
      if (urlBlockContent == null) {
        break missingId;
      }

      id = R.id.url_block_view;
      LinearLayout urlBlockView = ViewBindings.findChildViewById(rootView, id);
      if (urlBlockView == null) {
        break missingId;
      }

      id = R.id.wednesday_edit_button;
      ImageView wednesdayEditButton = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayEditButton == null) {
        break missingId;
      }

      id = R.id.wednesday_schedule_text;
      TextView wednesdayScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayScheduleText == null) {
        break missingId;
      }

      id = R.id.wednesday_view;
      LinearLayout wednesdayView = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayView == null) {
        break missingId;
      }

      // Reached only when all 39 lookups have succeeded. The cast of rootView to LinearLayout
      // happens last, so a root of another type fails with a ClassCastException after every child
      // was found.
      return new FragmentParentalControlEditBinding((LinearLayout) rootView, deviceButton,
          deviceListView, deviceText, fridayEditButton, fridayScheduleText, fridayView,
          internetAccessButton, internetAccessContent, internetAccessView, loadingView, macText,
          macView, mainView, mondayEditButton, mondayScheduleText, mondayView, nameEdittext,
          nameView, safeSearchSwitch, safeSearchView, saturdayEditButton, saturdayScheduleText,
          saturdayView, scheduleView, sundayEditButton, sundayScheduleText, sundayView,
          thursdayEditButton, thursdayScheduleText, thursdayView, tuesdayEditButton,
          tuesdayScheduleText, tuesdayView, urlBlockButton, urlBlockContent, urlBlockView,
          wednesdayEditButton, wednesdayScheduleText, wednesdayView);
    }
    // id still holds the value of the lookup that failed. getResourceName turns it into a full
    // resource name of the form package:id/mac_text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of inflate and bind are not forced to catch
    // it; the message names the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
