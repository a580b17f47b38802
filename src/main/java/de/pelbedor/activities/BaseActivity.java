/*
 * Base for the app's screens that wires a navigation drawer, an options menu, connectivity
 * handling and full-screen video into each activity. Lifecycle callbacks post ActivityEvents on
 * the app's event bus, and the activity listens to the bus and the connectivity receiver only
 * between onResume and onPause. Subclasses must call showDrawerIndicator or showUpIndicator in
 * onCreate, after setting a layout that has drawer_layout and drawer_list, because onPostCreate
 * and the menu callbacks use the drawer fields these set. Drawer taps go through
 * DrawerItemClickListener and a delayed ScreenSwitchTask into launchScreen, and the package's
 * helper classes reach private methods through the static call* methods.
 */
package de.pelbedor.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.analytics.AnalyticsTracker;
import com.veltavo.fusion.mobile.data.Screen;
import com.veltavo.fusion.mobile.events.ActivityEvent;
import com.veltavo.fusion.mobile.events.NavigationEvent;
import com.veltavo.fusion.mobile.events.ConnectivityEvent;
import com.veltavo.fusion.mobile.events.SettingsEvent;
import com.veltavo.fusion.mobile.media.ConnectivityListener;
import com.veltavo.fusion.mobile.media.ConnectivityReceiver;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.media.Drawables;
import com.veltavo.fusion.mobile.media.Logger;
import com.veltavo.fusion.mobile.video.FullScreenFrame;
import com.veltavo.fusion.mobile.video.FullScreenListener;
import com.veltavo.fusion.mobile.video.VideoFragment;
import com.veltavo.fusion.widgets.TextViewRegular;
import com.dni.vod.tlc.de.R;

import de.pelbedor.schedule.MenuAdapter;
import de.pelbedor.connection.ConnectionDialog;
import de.pelbedor.feed.FeedFragment;
import de.pelbedor.utils.AppState;
import de.pelbedor.utils.CustomApplication;
import de.pelbedor.views.FeedItemView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements ConnectivityListener, FullScreenListener {

  private static final String TAG = BaseActivity.class.getSimpleName();

  /**
   * Intent extra under which launchScreen stores the drawer position of the screen it starts.
   */
  private static final String DRAWER_POSITION_EXTRA = "baseactivity.drawer.position";

  /**
   * Milliseconds setupDrawer waits before OpenDrawerTask opens the drawer on an app-state request.
   */
  private static final int OPEN_DELAY_MS = 1000;

  /**
   * Shared by every activity in the process; onCreate creates it once, and only when the settings
   * carry a non-empty analytics id, so it may stay null.
   */
  @SuppressWarnings("CanBeFinal")
  protected static AnalyticsTracker analytics;
    /**
     * Also static, but created by the first onCreate regardless of settings and reused by later
     * activities.
     */
    protected static de.pelbedor.analytics.AnalyticsTracker tracker;

  @SuppressWarnings("CanBeFinal")
  protected ConnectivityReceiver connectivityReceiver;

  /**
   * The three drawer fields stay null until showDrawerIndicator or showUpIndicator runs
   * setupDrawer; callbacks that use them fail before that.
   */
  protected DrawerLayout drawerLayout;
  protected ListView drawerList;
  protected ActionBarDrawerToggle drawerToggle;
  /**
   * Sent with the resumed, started and stopped events; stays null unless a subclass sets it.
   */
  protected String screenName;
    /**
     * When set and holding a video view, its video is released as soon as a connection check
     * fails.
     */
    protected FeedFragment playerHolder;

  /**
   * Set by enterFullScreen to the feed item the video view was taken from; exitFullScreen returns
   * the view to it.
   */
  private FeedItemView videoContainer;
  /**
   * Looked up by id in enterFullScreen; the layout must contain it for full screen to work.
   */
  private FullScreenFrame fullScreenFrame;

  /**
   * Created in onCreate, shown by showConnectionDialog after a failed check and dismissed by
   * onDisconnected.
   */
  private DialogFragment connectionDialog;
    /**
     * Lets installLayoutFactory set the inflater factory only once, because
     * LayoutInflater.setFactory throws when a factory is already set and the options menu can be
     * created more than once.
     */
    private boolean factoryInstalled;

    /**
     * Non-null only while a video is full screen; back presses and drawer navigation first leave
     * full screen when it is set.
     */
    private VideoFragment currentVideo;
    /**
     * Refilled from the settings by setupDrawerList and handed to the drawer's MenuAdapter.
     */
    @SuppressWarnings("CanBeFinal")
  private List<Screen> screens = new ArrayList<Screen>(5);

  private final AdapterView.OnItemClickListener itemClickListener = new DrawerItemClickListener(
      this);

  /**
   * Carries only the pending screen switch; scheduleScreenSwitch clears it first, so after several
   * quick drawer taps only the last one launches.
   */
  private final Handler handler = new Handler();
    /**
     * Guards enterFullScreen and exitFullScreen against re-entry while one of them is moving the
     * video view; each of their return paths after setting it resets it to false.
     */
    private volatile boolean transitioning = false;

  // accessors for the helper classes of this package
  static void callHighlightCurrentItem(BaseActivity activity) {
    activity.highlightCurrentItem();
  }

  static void callScheduleScreenSwitch(BaseActivity activity, int position) {
    activity.scheduleScreenSwitch(position);
  }

  static boolean callApplyTextColors(BaseActivity activity, ViewGroup viewGroup) {
    return activity.applyTextColors(viewGroup);
  }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without an initialized application, restartApp schedules the splash screen and exits the
    // process.
    if(!CustomApplication.isInitialized()) {
            restartApp();
    }
    // Landscape on tablets, portrait on phones; full screen later changes the orientation only on
    // phones.
    if (DniUtils.isTablet(this)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    if (analytics == null && FusionApp.getSettings().getGoogleAnalyticsId() != null && !FusionApp.getSettings().getGoogleAnalyticsId().isEmpty()) {
      analytics = new AnalyticsTracker(this);
    }
        if (tracker == null)
            tracker = new de.pelbedor.analytics.AnalyticsTracker(this);

    // Created here but only registered from onResume to onPause.
    connectivityReceiver = new ConnectivityReceiver(this);

    connectionDialog = ConnectionDialog.newInstance();
  }

  protected void onSettingsLoaded(SettingsEvent event) {
    Logger.debug(TAG, "onSettingsLoaded");
    switch (event.getType()) {
    }
  }

  /**
   * Every change is rebroadcast as a ConnectivityEvent; while the connection dialog is visible,
   * onConnected then reloads the screen if the network is back.
   */
  @Override
  public void onConnectivityChanged(boolean anyNetwork) {
    FusionApp.getEventBus().post(new ConnectivityEvent(anyNetwork));
    if (connectionDialog.isVisible()) {
      onConnected();
    }
  }

  /**
   * When the receiver reports a connection, the activity finishes, starts its own intent again and
   * dismisses the dialog; while still offline nothing happens and the dialog stays.
   */
  @Override
  public void onConnected() {
    if (connectivityReceiver.isNetworkConnected()) {
      finish();
      Intent intent = getIntent();
      // CLEAR_TOP is added to the intent's existing flags rather than replacing them.
      intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      onDisconnected();
    }
  }

  /**
   * The connection dialog's refresh button: onConnected checks the network again and reloads the
   * screen when it is back; otherwise the dialog stays.
   */
  public void refreshConnection() {
    onConnected();
  }

  @Override
  public void onDisconnected() {
    connectionDialog.dismiss();
  }

  /**
   * Returns the result unchanged so callers can gate an action on it; on a failed check, playback
   * is released first and then the connection dialog is shown.
   */
  @Override
  public boolean onConnectionChecked(boolean connected) {
    if (!connected) {
            if (playerHolder != null && playerHolder.getVideoView() != null && playerHolder.getVideoView().getVideoView() != null)
                playerHolder.getVideoView().releaseVideo();
      showConnectionDialog();
    }
    return connected;
  }

  /**
   * The isAdded check keeps repeated failures from showing the same fragment twice, which the
   * fragment manager rejects with an exception.
   */
  private void showConnectionDialog() {
    if (!connectionDialog.isAdded()) {
      connectionDialog.show(getFragmentManager(), "connection_dialog");
    }
  }

  /**
   * Unregistering from the bus before posting the paused event means this activity does not
   * receive its own paused event.
   */
  @Override
  protected void onPause() {
    FusionApp.getEventBus().unregister(this);
    FusionApp.getEventBus().post(ActivityEvent.paused().withActivity(this));
    connectivityReceiver.unregister();
    super.onPause();
  }

  /**
   * Registering before the resumed event lets this activity receive it too; when fetchSettings
   * returns true, the process is restarted.
   */
  @Override
  protected void onResume() {
    Logger.debug(TAG, "onResume");
    super.onResume();
    FusionApp.getEventBus().register(this);
    if (FusionApp.fetchSettings()) {
      Logger.debug("CACHE", "app, settings will load, restart app");
            restartApp();
    }
    FusionApp.getEventBus().post(ActivityEvent.resumed().withActivity(this, screenName));
    connectivityReceiver.register();
  }

    /**
     * The splash screen is scheduled through AlarmManager about 100 ms ahead and the process is
     * then killed; FLAG_CANCEL_CURRENT drops any matching pending intent left from an earlier
     * restart.
     */
    private void restartApp() {
        // shut down the app and restart it with the splash screen
        PendingIntent intent = PendingIntent.getActivity(
                this,
                42,
                new Intent(this, SplashActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);
        System.exit(0); // kill the app
    }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    FusionApp.getEventBus().post(ActivityEvent.focusChanged().withActivity(this, hasFocus));
  }

  @Override
  protected void onDestroy() {
    FusionApp.getEventBus().post(ActivityEvent.destroyed().withActivity(this));
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    FusionApp.getEventBus().post(ActivityEvent.started().withActivity(this, screenName));
  }

  @Override
  protected void onStop() {
    FusionApp.getEventBus().post(ActivityEvent.stopped().withActivity(this, screenName));
    super.onStop();
  }

  /**
   * Syncs the drawer indicator with the drawer's restored open state; drawerToggle must already
   * exist at this point.
   */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    drawerToggle.syncState();
  }

    /**
     * Forwards the change to the drawer toggle and posts it as an ActivityEvent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
        FusionApp.getEventBus().post(ActivityEvent.configurationChanged().withActivity(this, newConfig));
    }

    /**
     * Replaces the action bar title with a custom TextView; titleLabelName is a key resolved
     * through getLocalizedString, not the text itself.
     */
    protected void setActionBarTitle(String titleLabelName) {
        getActionBar().setDisplayShowCustomEnabled(true);
        TextView textView = new TextViewRegular(this);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(18);
        textView.setTextColor(SettingsAccessor.getColor("c1"));
        textView.setText(SettingsAccessor.getLocalizedString(titleLabelName));
        getActionBar().setCustomView(textView);
    }

  /**
   * The toggle consumes taps on the home icon first; other items may start an activity and are
   * then still passed to super, whose result is returned.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean ret;
    if (drawerToggle.onOptionsItemSelected(item)) {
      ret = true;
    } else {
      switch (item.getItemId()) {
        case R.id.menu_settings:
          startActivity(new Intent(this, DmaxPreferenceActivity.class));
          break;
        case R.id.menu_tc:
          startActivity(new Intent(this, ImpressumActivity.class));
          break;
        case R.id.menu_about:
                    try {
                    // The site URL comes from the settings; any failure, such as no app able to
                    // open it, is logged to Crashlytics instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FusionApp.getSettings().getWebSiteUrl())));
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
          break;
        default:
          break;
      }
      ret = super.onOptionsItemSelected(item);
    }
    return ret;
  }

  /**
   * Closes the options menu before the normal dispatch.
   */
  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    closeOptionsMenu();
    return super.onMenuItemSelected(featureId, item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Items outside any group are hidden while the drawer is visible.
    menu.setGroupVisible(Menu.NONE, !drawerLayout.isDrawerVisible(drawerList));
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * The inflater factory is installed before the menu's item views are inflated, so
   * MenuItemFactory can style them; returning true lets the menu show.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    inflateMenu(menu);
    installLayoutFactory();
    setMenuTitles(menu);
    return true;
  }

    protected void installLayoutFactory() {
        if (!factoryInstalled) {
            factoryInstalled = true;
            getLayoutInflater().setFactory(new MenuItemFactory(this)); // workaround for MenuItems
        }
    }

    /**
     * Recolors every TextView in the tree with a two-color list from the settings, and returns
     * false once it meets an ImageView among a group's children, which also stops that group's
     * scan. For a nested group, that group's result becomes the value returned so far.
     * MenuItemStyler adds its selector background only when this returns true.
     */
    private boolean applyTextColors(ViewGroup viewGroup) {
        boolean ret = true;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view)
                        .setTextColor(Drawables.createTextColors(SettingsAccessor.getColor("c4"), SettingsAccessor.getColor("c1")));
            } else if (view instanceof ImageView) {
                ret = false;
                break;
            } else if (view instanceof ViewGroup) {
                ret = applyTextColors((ViewGroup) view);
            }
        }
        return ret;
    }

  protected void inflateMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.actions, menu);
  }

  protected void setMenuTitles(Menu menu) {
    MenuItem settingsButton = menu.findItem(R.id.menu_settings);
    if (settingsButton != null) {
      settingsButton.setTitle(SettingsAccessor.getLocalizedString("button-settings"));
    }
    MenuItem websiteButton = menu.findItem(R.id.menu_about);
    if (websiteButton != null) {
      websiteButton.setTitle(SettingsAccessor.getLocalizedString("label-web-site-url"));
    }
    MenuItem tcButton = menu.findItem(R.id.menu_tc);
    if (tcButton != null) {
      tcButton.setTitle(SettingsAccessor.getLocalizedString("label-tc-link-url"));
    }
  }

  /**
   * Both indicator methods share the drawer setup and action bar styling and differ only in the
   * toggle icon: ic_drawer here, ic_ab_up in showUpIndicator.
   */
  protected void showDrawerIndicator() {
    setupDrawer(drawerIconRes(true));
    applyActionBarStyle();
  }

  protected void showUpIndicator() {
    setupDrawer(drawerIconRes(false));
    applyActionBarStyle();
  }

  private int drawerIconRes(boolean isIndex) {
    return isIndex ? R.drawable.ic_drawer : R.drawable.ic_ab_up;
  }

  /**
   * commit schedules the transaction on the main thread, so the fragment is not yet attached when
   * this returns.
   */
  protected void addFragment(Fragment fragment, int containerId) {
    getFragmentManager().beginTransaction().add(containerId, fragment).commit();
  }

  /**
   * The logo becomes a selector of the cached normal and pressed bitmaps; enabling the home button
   * lets its taps reach onOptionsItemSelected and the drawer toggle.
   */
  private void applyActionBarStyle() {
    getActionBar().setBackgroundDrawable(new ColorDrawable(SettingsAccessor.getColor("c3")));
    final Drawable logoDrawable = Drawables.createBitmapSelector(
        new BitmapDrawable(getResources(), FusionApp.getIconL1Cache().get("ic_logo")).getBitmap(),
        new BitmapDrawable(getResources(), FusionApp.getIconL1Cache().get("ic_logo-pressed")).getBitmap(),
        getResources());
    getActionBar().setIcon(logoDrawable);
    getActionBar().setDisplayShowTitleEnabled(false);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setHomeButtonEnabled(true);
  }

  private Runnable createOpenDrawerTask() {
    return new OpenDrawerTask(this);
  }

  /**
   * Looks up the drawer views in the current layout, so setContentView must already have run. The
   * app-state request is cleared after posting, so the drawer opens by itself only once per
   * request.
   */
  private void setupDrawer(int drawerDrawable) {
    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    drawerList = (ListView) findViewById(R.id.drawer_list);
    drawerList.setDivider(new ColorDrawable(SettingsAccessor.getColor("c3")));
    drawerList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.menu_divider_height));
    drawerList.setBackgroundColor(SettingsAccessor.getColor("c3"));
    setupDrawerToggle(drawerDrawable);
    setupDrawerList();
    // open drawer at start, when requested by the app state
    AppState appState = CustomApplication.getAppState();
    if (appState.shouldOpenDrawer()) {
      // A fresh Handler is used, not the handler field, so scheduleScreenSwitch clearing that
      // field cannot cancel the opening.
      new Handler().postDelayed(createOpenDrawerTask(), OPEN_DELAY_MS);
      appState.setOpenDrawer(false);
    }
  }

  /**
   * Registered as drawer listener so the toggle rebuilds the menu on every open and close.
   */
  private void setupDrawerToggle(int drawerImageRes) {
    drawerToggle = new DrawerToggle(this, this, drawerLayout, drawerImageRes,
        R.string.drawer_open_description, R.string.drawer_close_description);
    drawerLayout.setDrawerListener(drawerToggle);
  }

  private void setupDrawerList() {
    screens = SettingsAccessor.getScreens();
    drawerList.setAdapter(new MenuAdapter(this, R.layout.item_menu, screens));
    drawerList.setOnItemClickListener(itemClickListener);
    highlightCurrentItem();
  }

  /**
   * The switch waits 250 ms while the drawer closes; any earlier pending switch is dropped first.
   */
  private void scheduleScreenSwitch(int position) {
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(new ScreenSwitchTask(this, position), 250);
    drawerLayout.closeDrawers();
  }

  /**
   * A negative drawer position means this activity is not a drawer screen, so no item is checked.
   */
  private void highlightCurrentItem() {
    final int currentDrawerItem = CustomApplication.getDrawerPosition(getClass());
    if (currentDrawerItem >= 0) {
      drawerList.setItemChecked(currentDrawerItem, true);
    }
  }

  /**
   * Nothing happens when no activity is mapped to the position. Otherwise any full-screen video is
   * closed, a NavigationEvent is posted and the target is started.
   */
  final void launchScreen(int position) {
    final Class<?> clazz = CustomApplication.getDrawerActivity(position);
    if (clazz != null) {
      Intent intent = new Intent(this, clazz);
      final NavigationEvent event = new NavigationEvent(clazz);
      // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
      // new one.
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra(DRAWER_POSITION_EXTRA, position);
      if (currentVideo != null) {
                currentVideo.exitFullScreen();
      }
            clearFullScreenVideo();
      FusionApp.getEventBus().post(event);
      startActivity(intent);
      // Only activities without a drawer position finish here; drawer screens stay in the task so
      // they can be reordered to front later.
      if (CustomApplication.getDrawerPosition(getClass()) < 0) {
        finish();
      }
    }
  }

  /**
   * With a full-screen video, the first back press only leaves full screen; otherwise it posts a
   * NavigationEvent with a null target and goes back only when the connection check passes.
   */
  @Override
  public void onBackPressed() {
        if (currentVideo != null) {
            currentVideo.exitFullScreen();
    } else {
            clearFullScreenVideo();
      FusionApp.getEventBus().post(new NavigationEvent(null));
      if (connectivityReceiver.checkConnection()) {
        super.onBackPressed();
      }
    }
  }

    /**
     * Destroys the full-screen video and hides the frame; does nothing when no video is full
     * screen.
     */
    private void clearFullScreenVideo() {
        if (currentVideo != null) {
            currentVideo.onDestroy();
            fullScreenFrame.setVisibility(View.INVISIBLE);
            currentVideo = null;
        }
    }

  /**
   * Phones get the status bar back and return to portrait, while tablets keep their landscape
   * lock. The video view moves from the frame back into the feed item it came from.
   */
  @Override
  public void exitFullScreen() {
        if (transitioning) {
            return;
        }
        transitioning = true;
    if (!DniUtils.isTablet(this)) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    videoContainer.attachView(fullScreenFrame.detachView());
    fullScreenFrame.setVisibility(View.INVISIBLE);
    currentVideo = null;
    exitFullScreenLayout();
        transitioning = false;
  }

  /**
   * The video's container is taken to be the parent of the fragment's root view, which must be a
   * FeedItemView; the requested orientation is applied only on phones.
   */
  @Override
  public void enterFullScreen(VideoFragment fragment, int orientation) {
        if (transitioning) {
            return;
        }
        transitioning = true;
    currentVideo = fragment;
    videoContainer = (FeedItemView) fragment.getRootView().getParent();
    fullScreenFrame = (FullScreenFrame) findViewById(R.id.fullscreen);

    // Without a frame in the layout, full screen is refused and the video stays where it is.
    if (fullScreenFrame == null) {
            Logger.warn(TAG, "FullScreen implementation expects FullScreenFrame instance to be part of the view hierarchy...");
            transitioning = false;
      return;
    }
    // The chrome is hidden before the detach; if the detach then fails, it is shown again.
    enterFullScreenLayout();
    final View attachedView = videoContainer.detachVideoView();
    // A null view means the video was already torn down, so the layout change made just above is
    // reverted.
    if (attachedView == null) {
            Logger.warn(TAG, "Can't perform expand as Video allready is destructed");
            currentVideo = null;
            exitFullScreenLayout();
            transitioning = false;
      return;
    }
    fullScreenFrame.attachView(attachedView);
    fullScreenFrame.setVisibility(View.VISIBLE);
    if (!DniUtils.isTablet(this)) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setRequestedOrientation(orientation);
    }
        transitioning = false;
  }

  /**
   * Returns null when the lookup fails, for instance when this activity has no drawer position and
   * the index is negative; the exception is logged to Crashlytics.
   */
  protected Screen getCurrentScreen() {
    Screen screen = null;
        try {
            screen = SettingsAccessor.getScreens().get(CustomApplication.getDrawerPosition(getClass()));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    return screen;
  }

  /* request to hide actionbar */
  private void enterFullScreenLayout() {
    // The drawer hiding relies on the frame's parent holding the regular content as its first
    // child; a found action bar container is hidden directly, otherwise the action bar itself is
    // hidden.
    View actionbarContainer = findActionBarContainer();
    // hide drawer on fullscreen
    ((ViewGroup) fullScreenFrame.getParent()).getChildAt(0).setVisibility(View.GONE);

    if (actionbarContainer != null) {
      actionbarContainer.setVisibility(View.GONE);
    } else {
      getActionBar().hide();
    }
  }

  /* request to show actionbar */
  private void exitFullScreenLayout() {
    // Undoes enterFullScreenLayout by showing the same views again.
    View actionbarContainer = findActionBarContainer();
    // unhide drawer on fullscreen
    ((ViewGroup) fullScreenFrame.getParent()).getChildAt(0).setVisibility(View.VISIBLE);

    if (actionbarContainer != null) {
      actionbarContainer.setVisibility(View.VISIBLE);
    } else {
      getActionBar().show();
    }
  }

  /**
   * Takes the first child of the content view's parent and accepts it only if its class name
   * contains ActionBarContainer; any failure on the way, such as a failed cast, yields null, so
   * callers fall back to the action bar's hide and show.
   */
  private View findActionBarContainer() {
    View actionbarContainer = null;
    try {
          View tmpView = ((ViewGroup) ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getParent()).getChildAt(0);
          if (tmpView.getClass().getName().contains("ActionBarContainer"))
              actionbarContainer = tmpView;
    } catch (Exception e) {
            Logger.warn(TAG, "Expexcted ActionBarContainer but was not found. So ignoring");
    }
    return actionbarContainer;
  }
}
