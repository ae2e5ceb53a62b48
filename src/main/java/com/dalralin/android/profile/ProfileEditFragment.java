package com.dalralin.android.profile;

import app.di.AppConfig;
import app.di.BaseFragment;
import app.di.DialogActionListener;
import app.di.SessionStore;
import app.chat.ChatDialogFragment;
import app.chat.ChatsCallback;
import app.chat.model.ChatItem;
import app.chat.model.UserProfile;
import app.photos.UiCallbackTask;
import app.task3.TaskRunnable;
import app.dispatch3.LoginChangeCallback;
import app.theme3.ThemeUtils;
import app.requests.DeleteAccountRequest;
import java.util.List;
import profile.ProfileBinding;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Edits the signed-in user's profile: eight field rows, a bio, an age range slider and a photo
 * grid, with a panel state machine over them.
 */
public class ProfileEditFragment extends BaseFragment implements ChatsCallback
{
  /**
   * Scroll view that is moved back to the top on request.
   */
  public ScrollView scrollView;

  /**
   * Slider for the looking-for age range.
   */
  public RangeSlider rangeSlider;

  /**
   * Label for the range slider displaying min and max values.
   */
  public TextView rangeLabel;

  /**
   * Panel shown in state 104.
   */
  public ViewGroup errorPanel;

  /**
   * Panel shown in states 102 and 105, with a progress bar or a retry button.
   */
  public ViewGroup contentPanel;

  /**
   * Panel shown in state 101.
   */
  public ViewGroup loadingPanel;

  /**
   * Edit text with the description of the profile.
   */
  public EditText editText;

  /**
   * Retry button of the content panel.
   */
  public View retryView;

  /**
   * Progress bar of the content panel.
   */
  public ProgressBar progressBar;

  /**
   * Text input layout containing the description input.
   */
  public TextInputLayout inputLayout;

  /**
   * Last alert editor dialog.
   */
  public AlertDialog dialog;

  /**
   * Rows of the editable profile fields.
   */
  public View[] fieldViews;

  /**
   * Label identifiers for each of the dialog profile fields.
   */
  public final int[] fieldLabelIds = {
      R.string.screen_profile_login_label,
      R.string.screen_profile_location_hint,
      R.string.screen_profile_gender_label,
      R.string.screen_profile_age_label,
      R.string.screen_profile_relationship_label,
      R.string.screen_profile_bodytype_label,
      R.string.screen_profile_sexuality_label,
      R.string.chat_profile_looking_for_label
  };

  /**
   * ID values for each of the content views in the edit fragment.
   */
  public final int[] fieldViewIds = {
      R.id.login_view,
      R.id.location_view,
      R.id.gender_view,
      R.id.age_view,
      R.id.status_view,
      R.id.body_view,
      R.id.sexuality_view,
      R.id.looking_for_view,
  };

  /**
   * Index picked in a single-choice editor, or -1.
   */
  public int selectedIndex = -1;

  /**
   * Birth date picked in the date editor, in milliseconds, or -1.
   */
  public long selectedDate = -1L;

  /**
   * Text value from the text editors or the looking-for summary.
   */
  public String pendingText = null;

  /**
   * Whether the gallery dialog is shown once the view is created.
   */
  public boolean showGallery = false;

  /**
   * Current profile object being used by the UI components.
   */
  public ProfileData profile;

  /**
   * Handler object created when the fragment attaches.
   */
  public Handler handler;

  /**
   * Adapter of the photo grid.
   */
  public ProfilePhotoAdapter photoAdapter;

  /**
   * Loader that requests the missing parts of the profile.
   */
  public ProfileBinding choiceAdapter;

  /**
   * Callback registered with the loader while the fragment is started.
   */
  public ProfileEventForwarder queueCallback;

  /**
   * Request slot handed to the activity when photos are picked.
   */
  public DeleteAccountRequest pageSlot;

  /**
   * Listener notified after an edited field has been applied.
   */
  public LanguageSelectionListener changeListener;

  /**
   * Callback of the field update requests.
   */
  public ErrorSuccessCallback saveCallback;

  /**
   * Method used to convert any sparse string array into a type readable by dialogs.
   *
   * @param input Input array to be converted
   * @return String array containing all elements
   */
  public static String[] sparseToStringArray(SparseArray input)
  {
    // Values come out in key order, so an index into this array equals the index used by keyAt on
    // the same SparseArray.
    String[] result = new String[input.size()];
    for (int i = 0; i < input.size(); i++)
    {
      result[i] = (String) input.valueAt(i);
    }

    return result;
  }

  /**
   * Convenience method to ease view population of edit views.
   *
   * @param parent Root view of the header row with value and image elements
   * @param value String value to be printed out in the dedicated view
   * @param image Local reference for the image to be loaded, or null
   * @param gone True to hide the image when no image is given
   */
  public static void bindField(final View parent, String value, Integer image,
      boolean gone)
  {
    final TextView textView = (TextView) parent.findViewById(R.id.value_view);
    textView.setText(value);

    final ImageView imageView = (ImageView) parent.findViewById(R.id.image_view);
    // With an image the visibility is left unchanged; with none, the view hides when gone is true
    // or it has nothing drawn.
    if (image != null)
    {
      imageView.setImageResource(image.intValue());
    }
    else if (gone || imageView.getDrawable() == null)
    {
      imageView.setVisibility(View.GONE);
    }
    else
    {
      imageView.setVisibility(View.VISIBLE);
    }
  }

  /* Update views */

  /**
   * Updates the look for dedicated fields only.
   */
  public final void bindLookingFor()
  {
    // Row 7 is the looking-for row, matching position 7 of fieldViewIds and fieldLabelIds.
    bindField(fieldViews[7], lookingForText(), R.drawable.check_small, true);
  }

  /**
   * Current integer value identifying the panel being presented to the user.
   */
  public int panelState;

  /**
   * Sets the panel state to the given descriptor according to the associated
   * constant values.
   *
   * @param state New state to be displayed on the fragment
   */
  public final void setPanelState(int state) {
    // Do nothing if the given state is already in place.
    if (panelState == state) {
      return;
    }

    // Evaluates the given state.
    switch (state) {
      // 100 shows only the field rows; 103 is not handled, so passing it just records the state
      // without changing any view.
      case 100:
        // Hides loading, error, and content panels.
        loadingPanel.setVisibility(View.GONE);
        errorPanel.setVisibility(View.GONE);
        contentPanel.setVisibility(View.GONE);
        break;
      case 101:
        // Show loading panel and hides error/content one.
        loadingPanel.setVisibility(View.VISIBLE);
        errorPanel.setVisibility(View.GONE);
        contentPanel.setVisibility(View.GONE);
        break;
      case 102:
        // Show content panel with its progress and hides error/loading one.
        loadingPanel.setVisibility(View.GONE);
        errorPanel.setVisibility(View.GONE);
        contentPanel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        break;
      case 104:
        // Hide the content and loading panels, and show the error one only.
        loadingPanel.setVisibility(View.GONE);
        contentPanel.setVisibility(View.GONE);
        errorPanel.setVisibility(View.VISIBLE);
        break;
      case 105:
        // Show content panel with the retry button and hides the progress.
        loadingPanel.setVisibility(View.GONE);
        errorPanel.setVisibility(View.GONE);
        contentPanel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        break;
      // Unknown states still overwrite panelState below, so a later call with a known state is not
      // skipped by the equality check.
      default:
    }

    // Stores the new state in the panel field.
    panelState = state;
  }

  /**
   * Creates the handler once the fragment is attached.
   *
   * @param context Context the fragment is attached to
   */
  @Override
  public final void onAttach(Context context)
  {
    super.onAttach(context);

    // Instantiates a new handler object.
    handler = new Handler();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    // Checks whether the current profile is empty.
    if (SessionStore.getInstance().profile == null)
    {
      // No view is created without a signed-in profile; every field stays null, so later binding
      // calls would fail.
      return null;
    }

    final View view = inflater.inflate(R.layout.profile_fragment_edit, container, false);
    final Toolbar toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);

    editText = (EditText) view.findViewById(R.id.bio_edit);
    inputLayout = (TextInputLayout) view.findViewById(R.id.bio_layout);
    scrollView = (ScrollView) view.findViewById(R.id.profile_scroll_view);
    final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    rangeSlider = (RangeSlider) view.findViewById(R.id.range_slider);
    rangeLabel = (TextView) view.findViewById(R.id.range_label);

    errorPanel = (ViewGroup) view.findViewById(R.id.error_panel);
    contentPanel = (ViewGroup) view.findViewById(R.id.content_panel);
    loadingPanel = (ViewGroup) view.findViewById(R.id.loading_panel);

    // Sets the initial state to 100; because panelState starts at 0, this first call is never
    // skipped.
    setPanelState(100);

    // Registers for the navigation click.
    toolbar.setNavigationOnClickListener(new ProfileClickListener(this, 0));

    // Recycler view related initializations.
    photoAdapter = new ProfilePhotoAdapter();

    photoAdapter.photos = Collections.synchronizedList(new ArrayList<>());
    List<Integer> extraItems = new ArrayList<>();
    extraItems.add(1);
    extraItems.add(2);
    // The grid always holds these two extra items after the photos.
    photoAdapter.extraItems = Collections.synchronizedList(extraItems);

    photoAdapter.userType = 1;

    recyclerView.setAdapter(photoAdapter);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(
        new PhotoSpanSizeLookup(this));

    // Overwrites the 1 set above once the session profile is known; the adapter is already
    // attached by now.
    photoAdapter.userType = ((UserProfile) SessionStore.getInstance().profile).status;

    // Page general states management

    saveCallback = new ErrorSuccessCallback(this);

    // Editable content fields initialization

    final int len = fieldLabelIds.length;
    // fieldLabelIds and fieldViewIds must keep the same length and order, since row i is labelled
    // and edited as field i.
    fieldViews = new View[len];

    // Creates and registers each view of the value panel.
    for (int i = 0; i < len; i++)
    {
      // Initializes all fields in a row view
      fieldViews[i] = view.findViewById(fieldViewIds[i]);

      // Sets the label of each row view.
      ((TextView) fieldViews[i].findViewById(R.id.label_view)).setText(fieldLabelIds[i]);

      // Register for the click and show edit dialog.
      fieldViews[i].setOnClickListener(new DialogButtonClickListener(this, i, 1));
    }

    // Callbacks initializations.

    pageSlot = new DeleteAccountRequest(this, 10);
    photoAdapter.callback = new ErrorSuccessCallback(this);

    // Keeps an existing loader across view recreation so requests already in flight are not lost.
    if (choiceAdapter == null)
    {
      choiceAdapter = new ProfileBinding(1);
    }

    // Callback registered with the loader while started.
    queueCallback = new ProfileEventForwarder(this, 1);

    // Setup page data

    if (profile != null)
    {
      // Fills the photos if they are loaded but not shown yet.
      if (profile.photosLoaded && photoAdapter.photos.size() == 0)
      {
        photoAdapter.setPhotos(profile.photos);
      }

      // Called again once the summary loads; each call adds another text watcher and slider
      // listeners.
      bindEditor();

      // Fills the fields when they are loaded.
      if (profile.summaryLoaded)
      {
        bindAllFields();
        bindEditor();
      }

      // Fills the looking-for row when loaded.
      if (profile.detailsLoaded)
      {
        bindLookingFor();
      }
    }

    // Generic page loading initializations

    loadingPanel.setOnTouchListener(new ScrollFocusTouchListener(this, 0));

    loadingPanel.findViewById(R.id.retry_view).setOnClickListener(new ProfileClickListener(this, 1));

    contentPanel.setOnTouchListener(new ScrollFocusTouchListener(this, 1));

    progressBar = (ProgressBar) contentPanel.findViewById(R.id.progress);

    contentPanel.findViewById(R.id.ad_container).setVisibility(View.GONE);

    retryView = contentPanel.findViewById(R.id.retry_view);
    retryView.setOnClickListener(new ProfileClickListener(this, 2));

    errorPanel.setOnTouchListener(new ScrollFocusTouchListener(this, 2));

    errorPanel.findViewById(R.id.retry_view).setOnClickListener(new ProfileClickListener(this, 3));

    return view;
  }

  @Override
  public final void onError() {
    // Hands the request slot to the activity.
    activity.pickPhoto(pageSlot);
  }

  @Override
  public final void onLoaded() {
    // Hands the request slot to the activity with the number of photos still allowed.
    activity.pickPhotos(pageSlot, AppConfig.INSTANCE.getMaxProfilePhotos() - photoAdapter.photos.size());
  }

  @Override
  public final void onReady() {
    // Scrolls to top.
    if (scrollView != null) {
      scrollView.smoothScrollTo(0, 0);
    }
  }

  @Override
  public final void onStart() {
    super.onStart();

    // Registers for the callback.
    if (queueCallback != null) {
      ((ConcurrentLinkedQueue) choiceAdapter.priorityQueue).add(queueCallback);
    }
  }

  @Override
  public final void onStop() {
    super.onStop();

    // Removes for the callback.
    if (queueCallback != null) {
      ((ConcurrentLinkedQueue) choiceAdapter.priorityQueue).remove(queueCallback);
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Displays the gallery dialog when requested.
    if (showGallery) {
      new ChatDialogFragment().show(getChildFragmentManager(), "galFrag");
    }
  }

  /**
   * Populates all editable fields with the values of the given profile.
   */
  public final void bindAllFields()
  {
    bindField(fieldViews[0], profile.login, null, false);
    // Age is shown as a plain number and no longer tied to the birth date stored on the profile.
    bindField(fieldViews[3], String.valueOf(profile.age), R.drawable.calendar, true);
    bindField(fieldViews[1], profile.location, R.drawable.location, true);
    bindField(fieldViews[2], (String) profile.genderNames.get(profile.genderId), R.drawable.mars_venus,
        true);
    bindField(fieldViews[4], (String) profile.relationshipStatusNames.get(profile.relationshipStatusId),
        R.drawable.users, true);
    bindField(fieldViews[5], (String) profile.bodyTypeNames.get(profile.bodyTypeId), R.drawable.muscle,
        true);
    bindField(fieldViews[6], (String) profile.sexualityNames.get(profile.sexualityId),
        R.drawable.rainbow, true);

    // Also update the looking-for row at the same time
    bindLookingFor();
  }

  /**
   * Returns the human representation of the given looking for integer
   * descriptor, used in preferences.
   *
   * @param descriptor Numeric identifier to be represented by a string label
   */
  public final String labelFor(int descriptor)
  {
    if (descriptor == 1)
    {
      return getString(R.string.looking_for_men);
    }
    else if (descriptor == 2)
    {
      return getString(R.string.looking_for_women);
    }

    // Ids 1 and 2 use fixed strings; any other id is looked up in lookingForOptions and may be
    // null.
    return (String) profile.lookingForNames.get(descriptor);
  }

  /**
   * Returns the human representation of all looking for values.
   */
  public final String lookingForText()
  {
    if (profile.lookingFor.isEmpty())
    {
      return "";
    }

    // Special case with only one item.
    else if (profile.lookingFor.size() == 1)
    {
      return labelFor((Integer) profile.lookingFor.iterator().next());
    }

    // Otherwise performs the conversion in the methods and concatenates the results,
    // but skips the case in which the label itself is null.
    final Integer[] lookFors = (Integer[]) profile.lookingFor.toArray(new Integer[0]);

    // Example: with ids {1, 2}, the first label is "men", and the format string joins it with
    // "women" in lower case.
    String result = labelFor(lookFors[0]);

    for (int i = 1; i < lookFors.length; i++)
    {
      if (lookFors[i] == null)
      {
        continue;
      }

      String label = labelFor(lookFors[i]);
      if (label != null)
      {
        result = getString(R.string.chat_profile_looking_for_format, result, label.toLowerCase());
      }
    }

    return result;
  }

  /**
   * Convenience method to fill the description and the range slider.
   */
  public final void bindEditor()
  {
    // Nothing is bound until the base profile is loaded.
    if (!profile.loaded)
    {
      return;
    }

    // Sets the text in the bio view.
    // Disables the hint animation temporarily while the text is set.
    inputLayout.setHintAnimationEnabled(false);
    editText.setText(profile.aboutMe);
    inputLayout.setHintAnimationEnabled(true);

    editText.addTextChangedListener(new DebouncedTextWatcher(this));

    // Sets labels and values of range slider views.
    rangeLabel.setText(getString(R.string.users_range_slider_title,
        Integer.valueOf(profile.lookingForMinAge), Integer.valueOf(profile.lookingForMaxAge)));

    rangeSlider.setValues(Float.valueOf(profile.lookingForMinAge),
        Float.valueOf(profile.lookingForMaxAge));
    rangeSlider.addOnChangeListener(new RangeSliderListener(this, 0));
    rangeSlider.addOnSliderTouchListener(new ProfileRefHolder(this));
  }

  /**
   * Requests the missing parts of the profile and updates the panel state.
   */
  public final void refreshProfile()
  {
    // With a loaded base profile, only the missing parts are requested; otherwise the loader
    // resumes a full load.
    if (profile != null && profile.loaded)
    {
      // Requests each part that is not loaded yet.
      if (!profile.photosLoaded)
      {
        choiceAdapter.loadPhotos(profile);
      }

      if (!profile.summaryLoaded)
      {
        choiceAdapter.loadSummary(profile);
      }

      if (!profile.detailsLoaded)
      {
        choiceAdapter.loadDetails(profile);
      }

      updatePanelState(true);
    }

    // Requests the whole profile instead.
    else
    {
      updatePanelState(true);
      choiceAdapter.resume();
    }
  }

  /**
   * Applies the value chosen in the editor of the given field.
   *
   * @param id ID of the edited field, according to the descriptions
   */
  public final void onFieldEdited(int id)
  {
    // Removes leading and trailing white space and shows the text.
    if (pendingText != null)
    {
      // Trims the text before comparing it to the stored value, so adding only spaces does not
      // count as a change.
      pendingText = pendingText.trim();
      bindField(fieldViews[id], pendingText, null, false);
    }

    // Updates target field based on the ID.
    switch (id)
    {
      case 0:
        // Aborts immediately if the login was not changed.
        if (profile.login != null && profile.login.equals(pendingText))
        {
          return;
        }

        // Keeps the previous login for the callback and updates the field.
        final String login = profile.login;
        // The old login is kept so the callback can restore it if the change fails; the common
        // reset below is skipped by this return.
        profile.login = pendingText;

        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("login"),
            new LoginChangeCallback(this, login, id));
        return;
      case 1:
        // Aborts immediately if the location was not changed.
        if (profile.location != null && profile.location.equals(pendingText))
        {
          return;
        }

        // Updates the given view.
        profile.location = pendingText;
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("location"), saveCallback);
        break;
      case 2:
        // Aborts immediately if no gender was picked.
        if (selectedIndex == -1)
        {
          return;
        }

        // Updates the target field.
        profile.genderId = profile.genderNames.keyAt(selectedIndex);
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("gender"), saveCallback);
        break;
      case 3:
        // Aborts immediately if no date was picked.
        if (selectedDate == -1L)
        {
          return;
        }

        // Calculates the age and keeps the birth date only for ages from 18 to 99.
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(selectedDate);
        // Example: born on day 200 of 2000, today is day 150 of 2020, so 20 minus 1 gives age 19.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR))
        {
          age--;
        }
        // Outside 18 to 99 the age and birth date stay unchanged, yet the current value is still
        // sent to the server.
        if (age >= 18 && age <= 99)
        {
          profile.age = age;
          profile.birthDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)
              .format(new Date(selectedDate));
        }

        bindField(fieldViews[id], String.valueOf(profile.age), null, false);
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("birthDate"), saveCallback);
        break;
      case 4:
        // Aborts immediately if no relationship status was picked.
        if (selectedIndex == -1)
        {
          return;
        }

        // Updates the target field.
        profile.relationshipStatusId = profile.relationshipStatusNames.keyAt(selectedIndex);
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("relstat"), saveCallback);
        break;
      case 5:
        // Aborts immediately if no body type was picked.
        if (selectedIndex == -1)
        {
          return;
        }

        // Updates the target field.
        profile.bodyTypeId = profile.bodyTypeNames.keyAt(selectedIndex);
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("body"), saveCallback);
        break;
      case 6:
        // Aborts immediately if no sexuality was picked.
        if (selectedIndex == -1)
        {
          return;
        }

        // Updates the target field.
        profile.sexualityId = profile.sexualityNames.keyAt(selectedIndex);
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("sexuality"), saveCallback);
        break;
      case 7:
        // Shows the summary of the selected options.
        pendingText = lookingForText();
        bindField(fieldViews[7], pendingText, null, false);
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("lookingFor"), saveCallback);
        break;

      default:
        break;
    }

    // Clears the stored objects after update.
    selectedIndex = -1;
    selectedDate = -1L;
    pendingText = null;

    // Notifies the listener about the applied change.
    if (changeListener != null)
    {
      changeListener.onQuaternaryRowClick();
    }
  }

  /**
   * Instantiates a dialog responsible for editing the given field.
   *
   * @param id ID of the field to be edited, according to the descriptions
   */
  public final void showEditDialog(int id)
  {
    // Does nothing until the user is fully loaded.
    if (profile == null)
    {
      return;
    }

    // Aborts if dialog is already displaying.
    if (dialog != null && dialog.isShowing())
    {
      return;
    }

    ThemeUtils.hideKeyboard(activity);

    // Birth date is handled by the specific native dialog.
    if (id == 3)
    {
      Calendar calendar = Calendar.getInstance();
      long profileTime = 0;

      // Without a stored birth date, the picker starts at today minus the profile age.
      if (profile.birthDate == null || profile.birthDate.isEmpty())
      {
        // Approximates a date based on the current time and the given age.
        Calendar aux = Calendar.getInstance();
        aux.add(Calendar.YEAR, -profile.age);

        profileTime = aux.getTimeInMillis();
      }

      // Reads time based on a given date.
      else
      {
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        try
        {
          profileTime = df.parse(profile.birthDate)
              .getTime();
        }
        catch (ParseException pe)
        {
          pe.printStackTrace();
          // If the date cannot be parsed, the picker falls back to now, which is later than the
          // max date set below.
          profileTime = System.currentTimeMillis();
        }
      }

      calendar.setTimeInMillis(profileTime);

      DatePickerDialog dialog = new DatePickerDialog(activity, new DateSetListener(this, calendar),
          calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
          calendar.get(Calendar.DAY_OF_MONTH));

      // Sets minimum age to 18 in maximum date
      Calendar minAge = Calendar.getInstance();
      // The latest date that can be picked is exactly 18 years before today.
      minAge.add(Calendar.YEAR, -18);
      dialog.getDatePicker()
          .setMaxDate(minAge.getTimeInMillis());

      // getButton returns a button only after show, so the colour is set afterwards.
      dialog.show();

      // Sets the color of the negative button.
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
          .setTextColor(activity.getResources()
              .getColor(R.color.main_cyan_80));

      return;
    }

    // Instantiates a dialog to edit all the target fields.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    // Sets the title of the given field.
    builder.setTitle(fieldLabelIds[id]);

    builder.setPositiveButton(android.R.string.ok, null);

    // Sets cancel button to not do any action.
    builder.setNegativeButton(android.R.string.cancel, null);

    String[] choices = null;
    int checkedIndex = -1;

    // Determines which type of dialog is needed.
    switch (id)
    {
      case 0:
      case 1:
        final FrameLayout frameLayout = new FrameLayout(activity);
        final EditText editText = new EditText(activity);

        // Sets layout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Applies the regular dialog margins.
        final int padding = activity.getResources()
            .getDimensionPixelSize(R.dimen.regular_dialog_margin);

        // Applies the margins to the final dialog
        frameLayout.setLayoutParams(params);
        frameLayout.setPadding(padding, 0, padding, 0);
        frameLayout.addView(editText);

        // Sets default content on the edit text view.
        if (id == 1)
        {
          editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_input, 0, 0, 0);
          pendingText = profile.location;
        }
        else
        {
          pendingText = profile.login;
        }

        // Disables multiple lines and sets the previous text.
        editText.setSingleLine(true);
        editText.setText(pendingText);

        // Registers for the changing events.
        editText.addTextChangedListener(new ProfileTextWatcher(this));

        // Add views to the dialog builder.
        builder.setView(frameLayout);
        break;
      case 7:
        builder.setTitle(R.string.screen_profile_looking_for_title);

        final String[] lookForItems = {
            getString(R.string.looking_for_men),
            getString(R.string.looking_for_women),
        };

        // Initializes current state of the checked items.
        final boolean[] checkedItems = new boolean[2];

        // Evaluates whether each of the target constants is selected.
        for (int i = 0; i < 2; i++)
        {
          // Assumes the first two gender keys match the men and women entries of lookForItems, in
          // that order.
          checkedItems[i] = profile.lookingFor.contains(profile.genderNames.keyAt(i));
        }

        // Adds the specific list of items to the builder.
        builder.setMultiChoiceItems(lookForItems, checkedItems, new MultiChoiceListener(this));
        break;

      case 2:
        choices = sparseToStringArray(profile.genderNames);
        // indexOfKey returns a negative value for an unknown id, which leaves no choice checked.
        checkedIndex = profile.genderNames.indexOfKey(profile.genderId);
        break;
      case 4:
        choices = sparseToStringArray(profile.relationshipStatusNames);
        checkedIndex = profile.relationshipStatusNames.indexOfKey(profile.relationshipStatusId);
        break;
      case 5:
        choices = sparseToStringArray(profile.bodyTypeNames);
        checkedIndex = profile.bodyTypeNames.indexOfKey(profile.bodyTypeId);
        break;
      case 6:
        choices = sparseToStringArray(profile.sexualityNames);
        checkedIndex = profile.sexualityNames.indexOfKey(profile.sexualityId);
        break;
      default:
        // No editor for other fields.
        return;
    }

    // Adds the generic single choice listener to the dialog.
    if (choices != null)
    {
      builder.setSingleChoiceItems(choices, checkedIndex,
          new DialogActionListener(4, this, choices));
    }

    // Creates the dialog from the set of builders.
    dialog = builder.create();
    dialog.setOnShowListener(new DialogShowListener(this, id));

    dialog.show();

    // Sets the color of the negative button.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        .setTextColor(activity.getResources()
            .getColor(R.color.main_cyan_80));
  }

  /**
   * Offers a photo of the grid as the avatar (setavatar) or for deletion (deletephoto); the grid
   * follows once the server has taken it.
   *
   * @param photo Uploaded photo that was clicked
   */
  public final void showPhotoActions(final ChatItem photo)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setItems(new CharSequence[] {getString(R.string.profile_setAvatar_action), getString(R.string.action_delete)},
        (d, which) -> new Thread(new TaskRunnable(which == 0 ? 24 : 25, photo.url, new app.di.ErrorSuccessCallback()
        {
          @Override
          public void onSuccess()
          {
            activity.runOnUiThread(which == 0 ? () -> onAvatarSet(photo)
                : new UiCallbackTask(25, new DeleteAccountRequest(photoAdapter.callback, 25), photo));
          }

          @Override
          public void onError(String message)
          {
            saveCallback.onError(message);
          }
        })).start());
    dialog = builder.create();
    dialog.show();
  }

  /**
   * The photo is the avatar now: it goes first, as the server lists it.
   *
   * @param photo New avatar
   */
  public final void onAvatarSet(ChatItem photo)
  {
    if (profile == null)
    {
      return;
    }
    for (Object other : profile.photos)
    {
      ((ChatItem) other).avatar = other == photo;
    }
    profile.photos.remove(photo);
    profile.photos.add(0, photo);
    photoAdapter.setPhotos(profile.photos);
    if (changeListener != null)
    {
      changeListener.onSelectionChanged();
    }
  }

  /**
   * Updates the panel state based on the loaded status of the current profile.
   *
   * @param loaded Flag to indicate whether the request succeeded
   */
  public final void updatePanelState(boolean loaded)
  {
    // When the request succeeded, state 102 is kept until the summary and details are loaded, and
    // 100 is set only after that.
    if (loaded)
    {
      // Profile missing or not loaded yet.
      if (profile == null || !profile.loaded)
      {
        setPanelState(102);
      }
      // Fields or looking-for values still missing.
      else if (!(profile.summaryLoaded && profile.detailsLoaded))
      {
        setPanelState(102);
      }
      // Otherwise sets the state to pure content.
      else
      {
        setPanelState(100);
      }
    }

    else if (profile == null)
    {
      setPanelState(101);
    }
    else if (profile.summaryLoaded && profile.detailsLoaded)
    {
      // Fields are loaded but photos are missing.
      if (!profile.photosLoaded) {
        setPanelState(104);
      }
    }

    else if (!profile.photosLoaded)
    {
      setPanelState(101);
    }
    else
    {
      setPanelState(105);
    }
  }
}
