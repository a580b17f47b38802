/*
 * Holds string constants shared across the app: mostly hyphenated keys that are looked up at
 * runtime in the downloaded localization and branding, plus underscore-style keys, status values,
 * the default service URL and the settings path. FusionApp uses the default URL when no base_url
 * system property is set, and the settings loader resolves confInitPath to build its first
 * request. SettingsAccessor.getLocalizedString returns the key text itself when settings are
 * loaded without a localization, so in that case a key such as msg-ignore appears on screen as it
 * is written.
 */
package com.veltavo.fusion.mobile;

/**
 * Class with static fields that define application design and
 * localization keys
 */
public final class AppStrings {
	/**
	 * Private constructor: the class only carries constants and has no instances.
	 */
	private AppStrings() {}
	// Application service url
	public static final String baseUrl = "https://m.app.example/free-to-air/android/genesis/";

	// Messages and sharing
	public static final String msgUnableDownloadData = "msg-unable-download-data";
	/**
	 * These hyphenated values are lookup keys rather than display text;
	 * SettingsAccessor.getLocalizedString resolves such a key against the loaded localization.
	 */
	public static final String msgIgnore = "msg-ignore";
	public static final String textNoNetwork = "text-no-network";
	public static final String buttonShare = "button-share";
	public static final String labelShareFacebook = "label-share-facebook";
	public static final String labelShareTwitter = "label-share-twitter";
	public static final String msgShareFacebookNotFound = "msg-share-facebook-not-found";
	public static final String msgShareTwitterNotFound = "msg-share-twitter-not-found";
	public static final String msgShareMessage = "msg-share-message";
	public static final String msgShareFacebookError = "msg-share-facebook-error";
	/**
	 * Unlike the surrounding keys, this value and the next are literal German sentences, so they
	 * do not change with the downloaded localization.
	 */
	public static final String noTwitterAccountMsg = "Kein Twitter Account gefunden.";
	public static final String createTwitterAccountMsg = "Twitter Account erstellen.";

	// Reminders and TV listings
	public static final String labelToday = "label-today";
	public static final String labelTomorrow = "label-tomorrow";
	public static final String buttonRemind = "button-remind";
	public static final String labelHour = "label-hour";
	public static final String labelMin = "label-min";
	public static final String labelNow = "label-now";
	public static final String textNoResultsTvListing = "text-no-results-tv-listing";
	public static final String textPastReminderWarning = "text-past-reminder-warning";
	public static final String labelDetailsHour = "label-details-hour";

	// Settings
	public static final String buttonSettings = "button-settings";
	/**
	 * Despite the url suffix, these values are keys of the same hyphenated form, not addresses.
	 */
	public static final String labelTcLinkUrl = "label-tc-link-url";
	public static final String labelWebSiteUrl = "label-web-site-url";
	public static final String buttonFilter = "button-filter";

	// Other
	public static final String labelInfo = "label-info";

	/**
	 * From here on, underscore-style values follow a different naming scheme from the hyphenated
	 * localization keys.
	 */
	public static final String scheduleItem = "schedule_item";

	public static final String seriesId = "series_id";
	public static final String extraSeriesUrl = "extra_series_url";
	public static final String extraEpisodeId = "extra_episode_id";
	/**
	 * Upper-case literals; String.equals against them is case-sensitive, so ACTIVE and active
	 * differ.
	 */
	public static final String statusActive = "ACTIVE";
	public static final String statusInactive = "INACTIVE";
	public static final String statusDeleted = "DELETED";

	// Key for reporting the request URL to Crashlytics
	public static final String requestUrlKey = "request_url";

	/**
	 * These share requestUrlKey's underscore naming; the settings loader sets requestUrlKey with
	 * Crashlytics.setString before it logs an invalid-response exception.
	 */
	public static final String responseStatus = "response_status";
	public static final String responseHeaders = "response_headers";
	public static final String responseBody = "response_body";
	public static final String imageUrl = "image_url";

	// About dialog
	public static final String labelAppVersion = "label-app-version";
	public static final String labelCopyright = "label-copyright";
	public static final String labelAcknowledgements = "label-acknowledgements";
	public static final String textCopyright = "text-copyright";
	public static final String textAgb = "text-agb";

	public static final String buttonIAllow = "button-i-allow";
	public static final String buttonIDontAllow = "button-i-dont-allow";
	public static final String labelSzmSectionHeader = "label-szm-section-header";
	public static final String labelSzmPermission = "label-szm-permission";
	public static final String labelSzmTitle = "label-szm-title";
	public static final String textSzmMessage = "text-szm-message";
	public static final String buttonResume = "button-resume";
	public static final String buttonRestart = "button-restart";
	public static final String msgVideoUnavailable = "msg-video-unavailable";
	public static final String textResumeMessage = "text-resume-message";

	/* SCREEN TITLES */
	// For Episode Screen title
	public static final String labelEpisodeScreenTitle = "label-episode-screen-title";
	// For Home Screen title
	public static final String labelHomeScreenTitle = "label-home-screen-title";
	// For TV Screen title
	public static final String labelTvScreenTitle = "label-tv-screen-title";
	// For Series Screen title
	public static final String labelSeriesScreenTitle = "label-series-screen-title";

	/**
	 * Numbered keys with the values c1 through c5, separate from the hyphenated scheme above.
	 */
	public static final String channelKey1 = "c1";
	public static final String channelKey2 = "c2";
	public static final String channelKey3 = "c3";
	public static final String channelKey4 = "c4";
	public static final String channelKey5 = "c5";

	/* BUNDLE Keys */
	public static final String connectionDialogBg = "connection_dialog_bg";
	public static final String isTablet = "is_tablet";

	// Base path for conf requests
	public static final String confInitPath = "conf/init/";

	/* DRAWABLES */
	// Video Logo
	public static final String videoLogo = "video-logo";
	/**
	 * Keys in this group can be resolved with SettingsAccessor.getIconUrl, which asks the loaded
	 * branding for the URL and falls back to an empty string when there is no branding object.
	 */
	public static final String connectionRefresh = "connection-refresh";
	public static final String connectionRefreshSelected = "connection-refresh-selected";
	// Reminder icon
	public static final String clockReminder = "clock-reminder";
	// Arrow right
	public static final String itemArrowRight = "item-arrow-right";
	// Play button in video list items
	public static final String itemPlayButton = "item-play-button";
	// Player controls: collapse, expand, playback
	public static final String playerCollapse = "player-collapse";
	/**
	 * Forward and rewind use the abbreviated values player-playback-forw and player-playback-rew,
	 * so lookups must match these exact strings.
	 */
	public static final String playerExpand = "player-expand";
	public static final String playerPlaybackForward = "player-playback-forw";
	public static final String playerPlaybackPause = "player-playback-pause";
	public static final String playerPlaybackPlay = "player-playback-play";
	public static final String playerPlaybackRewind = "player-playback-rew";
	public static final String playerPlaybackStop = "player-playback-stop";

	/* RESOURCES */
	public static final String icLogo = "ic_logo";
	/**
	 * Each pressed variant appends -pressed to its base value; here the base uses an underscore,
	 * so the value ic_logo-pressed mixes both separators.
	 */
	public static final String icLogoPressed = "ic_logo-pressed";
	public static final String menuFilter = "menu-filter";
	public static final String menuFilterPressed = "menu-filter-pressed";
	public static final String menuShare = "menu-share";
	public static final String menuSharePressed = "menu-share-pressed";

	// Dialog actions
	public static final String buttonOk = "button-ok";
	public static final String buttonCancel = "button-cancel";
	public static final String labelMoreEpisodes = "label-more-episodes";

	/**
	 * Version prompt keys, resolved like the other hyphenated keys.
	 */
	public static final String msgNewVersion = "msg-new-version";
	public static final String msgUpgradeRequired = "msg-upgrade-required";
}
