/*
 * Wraps one page's AwContents together with an EntryData record of its url, original url, title,
 * post flag and opaque state, so a page without contents can still be described. The navigator is
 * attached while contents is non-null. discard snapshots the entry and then releases contents,
 * while release also drops the entry. Most query and navigation methods return 0, 1 or false, or
 * do nothing, when detached. navState.state becomes 1 on load or reload, 2 on markPending unless
 * it is 3, and 0 on discard.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.chromium.android_webview.AwContents;
import org.chromium.content_public.browser.LoadUrlParams;

public class WebTabNavigator {
  /**
   * In the Bundle constructor any nonzero IsPost means POST, PageScale defaults to 1.0, and
   * zoomScale is left at 0.
   */
  public static final class EntryData {
    public boolean isPost = false;
    public byte[] opaqueState;
    public String originalUrl;
    public float pageScale = 1.0F;
    public String title;
    public String url;
    public float zoomScale;
    
    public EntryData() {}
    
    EntryData(Bundle bundle) {
      this.isPost = (0 != bundle.getInt("IsPost", 0));
      this.opaqueState = bundle.getByteArray("Opaque");
      this.originalUrl = bundle.getString("OriginalUrl");
      this.pageScale = bundle.getFloat("PageScale", 1.0F);
      this.title = bundle.getString("Title");
      this.url = bundle.getString("Url");
    }
  }
  
  public static final class NavigationState {
    public short state = 0;
    
    private NavigationState() {}
  }
  
  public AwContents contents = null;
  /**
   * Written by WebPageCache.add with the id it assigns.
   */
  public int cacheId;
  /**
   * Starts at 1, and captureIndex raises a recorded 0 to 1.
   */
  int entryCount = 1;
  public EntryData entry;
  private int savedOffset = 0;
  private AwContents savedContents = null;
  public HistorySource viewState = null;
  public boolean isHome = false;
  public NavigationState navState = new NavigationState();
  public boolean reloadPending = false;
  public boolean hidden = false;
  public int scrollX;
  public int scrollY;
  /**
   * WebPageCache.evict skips a locked navigator, so its contents are kept.
   */
  public boolean locked = false;
  public boolean flagged = false;
  private int lastIndex = -1;
  private int lastOffset = 0;
  private String lastUrl = null;
  public boolean isTransient = false;
  public boolean active = false;
  public boolean cancelled = false;
  public boolean forceReload = false;
  public boolean suppressRestoreNotify = false;
  public int cachedWidth;
  public int cachedHeight;

  public WebTabNavigator(AwContents paramAwContents, String paramString, boolean paramBoolean) {
    this.contents = paramAwContents;
    this.entry = new EntryData();
    this.entry.url = paramString;
    this.entry.originalUrl = paramString;
    this.entry.isPost = paramBoolean;
    updateHomeFlag();
    this.navState.state = 0;
  }

  private WebTabNavigator(EntryData paramEntryData) {
    this.entry = paramEntryData;
    updateHomeFlag();
    this.navState.state = 0;
  }
  
  static void checkTrue(boolean paramBoolean) {
    if (!paramBoolean) {
      throw new RuntimeException();
    }
  }

  public static WebTabNavigator fromBundle(Bundle paramBundle) {
    EntryData localEntryData;
    if (paramBundle == null)
      localEntryData = null;
    else
      localEntryData = new EntryData(paramBundle);
    if (localEntryData == null)
      return null;
    return new WebTabNavigator(localEntryData);
  }
  
  /**
   * Calls contents.f() before dropping the reference, which detaches the navigator; savedContents
   * is cleared in either case.
   */
  private void releaseContents() {
    if (this.contents != null) {
      this.contents.f();
      this.contents = null;
    }
    this.savedContents = null;
    return;
  }

  private void updateHomeFlag() {
    // isHome is recomputed on every call; only an originalUrl of exactly ext:lp:home sets it, and
    // that also replaces the title with ext:uc:home.
    if (this.isHome = "ext:lp:home".equals(this.entry.originalUrl))
      this.entry.title = "ext:uc:home";
  }
  
  public final boolean canGoBack() {
    if (isDetached())
      return false;
    return this.contents.s();
  }

  public final boolean canGoForward() {
    if (isDetached())
      return false;
    return this.contents.t();
  }

  public final boolean canGoToOffset(int paramInt) {
    if (isDetached())
      return false;
    return this.contents.f(paramInt);
  }
  
  /**
   * Throws when detached. Example: a history with 0 entries is stored as entryCount 1.
   */
  public final void captureIndex() {
    checkTrue(this.contents != null);
    this.savedOffset = this.contents.g.getLastCommittedIndex();
    this.entryCount = this.contents.g.getEntryCount();
    if (this.entryCount == 0)
      this.entryCount = 1;
    return;
  }
  
  public final void discard() {
    // snapshot must run before releaseContents because it reads the contents; the entry survives,
    // so the detached navigator still reports its url and title.
    snapshot();
    this.navState.state = 0;
    releaseContents();
    return;
  }
  
  public final void flagClient() {
    if (isDetached())
      return;
    ContentsHandler localContentsHandler = this.contents.h;
    checkTrue(localContentsHandler instanceof ContentsClientImpl);
    ((ContentsClientImpl)localContentsHandler).stopRequested = true;
    return;
  }
  
  /**
   * Never below 1: a detached navigator and an empty history both count as one entry.
   */
  public final int getCount() {
    if (isDetached())
      return 1;
    int i = this.contents.g.getEntryCount();
    if (i > 0)
      return i;
    return 1;
  }
  
  public final int getCurrentIndex() {
    if (isDetached())
      return 0;
    int i = this.contents.g.getLastCommittedIndex();
    if (i >= 0)
      return i;
    return 0;
  }
  
  public final int getSavedIndex() {
    // Unlike getCurrentIndex, a negative committed index is returned as is; home pages and
    // detached navigators report 0.
    if (!isDetached() && !this.isHome)
      return this.contents.g.getLastCommittedIndex();
    return 0;
  }
  
  public final String getTitle() {
    // The stored title wins; the contents are asked only when it is null or empty, and the result
    // can still be null.
    String str = this.entry.title;
    if ((str == null) || (str.isEmpty()))
      if (this.contents != null)
        str = this.contents.y();
    return str;
  }
  
  public final String getUrl() {
    // Falls back from originalUrl to the contents and then to an empty string, so the result is
    // never null.
    String str = this.entry.originalUrl;
    if ((str == null) || (str.isEmpty()))
      if (this.contents != null)
        str = this.contents.w();
    if (str == null)
      str = new String("");
    return str;
  }

  /**
   * Checks the live url first and entry.url second, the reverse of getUrl; when detached,
   * entry.url is returned as is and may be null.
   */
  public final String getVisibleUrl() {
    if (isDetached())
      return this.entry.url;
    String str = this.contents.n();
    if ((str == null) || (str.isEmpty()))
      str = this.entry.url;
    if (str == null)
      str = new String("");
    return str;
  }
  
  public final boolean isDetached() {
    return this.contents == null;
  }
  
  public final void load() {
    if (isDetached())
      return;
    LoadUrlParams localLoadUrlParams;
    // POST entries are built through LoadUrlParams.a with a null second argument and get a
    // form-urlencoded Content-Type header; both branches load getUrl, the original url.
    if (this.entry.isPost) {
      localLoadUrlParams = LoadUrlParams.a(getUrl(), null);
      Map<String, String> localHashMap = new HashMap<>();
      localHashMap.put("Content-Type", "application/x-www-form-urlencoded");
      localLoadUrlParams.e = localHashMap;
    } else {
      localLoadUrlParams = new LoadUrlParams(getUrl());
    }
    loadParams(localLoadUrlParams);
  }
  
  /**
   * Unlike load, there is no detached check here: callers must ensure contents is non-null.
   */
  public final void loadParams(LoadUrlParams loadUrlParams) {
    this.contents.a(loadUrlParams);
    this.navState.state = 1;
    return;
  }
  
  public final void markPending(ContentsHandler handler) {
    if (isDetached())
      return;
    // Applies only for a null handler or the contents' own handler; state 3 is left unchanged.
    if ((handler == null) || (this.contents.h == handler))
      if (this.navState.state != 3)
        this.navState.state = 2;
  }
  
  public final void release() {
    // Clears the fields and then the entry itself; afterwards methods that read entry, such as
    // getUrl or getTitle, must not be called.
    this.entry.url = null;
    this.entry.originalUrl = null;
    this.entry.title = null;
    this.entry.opaqueState = null;
    this.entry.zoomScale = 0.0F;
    this.entry = null;
    this.viewState = null;
    releaseContents();
  }
  
  public final void resetLoad() {
    if (isDetached())
      return;
    this.contents.r();
    this.navState.state = 1;
    this.reloadPending = false;
  }
  
  public final void setIndex(int paramInt) {
    if (isDetached())
      return;
    // No range check; the index goes straight to goToIndex.
    this.contents.g.goToIndex(paramInt);
    return;
  }
  
  public final void setScroll(int paramInt1, int paramInt2) {
    if (isDetached())
      return;
    // The first argument is stored as scrollY and the second as scrollX, and the old values are
    // passed before they are overwritten. Example: from 0,0, setScroll(50, 10) calls a(50, 10, 0,
    // 0); repeating it makes no call.
    if ((this.scrollX != paramInt2) || (this.scrollY != paramInt1))
      this.contents.a(paramInt1, paramInt2, this.scrollY, this.scrollX);
    this.scrollX = paramInt2;
    this.scrollY = paramInt1;
    return;
  }
  
  public final void snapshot() {
    if (this.contents == null)
      return;
    // Only non-home pages with a non-null live url copy url, original url and title from the
    // contents; isPost keeps its stored value.
    if ((!this.isHome) && (this.contents.n() != null))
      update(this.contents.n(), this.contents.w(), this.contents.y(), this.entry.isPost);
    // opaqueState becomes null when contents.b(1) holds, the same check BackForwardCacheSaveTask
    // makes before its native save.
    this.entry.opaqueState = this.contents.b(1) ? null : this.contents.nativeGetOpaqueState(this.contents.b);
    if (!this.isHome)
      this.viewState = this.contents.x();
  }
  
  public final void stopLoading() {
    if (isDetached())
      return;
    this.contents.q();
    flagClient();
    return;
  }
  
  public final HistoryEntry toHistoryEntry(int paramInt) {
    return new HistoryEntry(paramInt, getVisibleUrl(), getUrl(), getUrl(), getTitle(), null, 0);
  }

  public final void update(String paramString1, String paramString2, String paramString3, boolean paramBoolean) {
    this.entry.url = paramString1;
    // originalUrl is kept when null is passed, but url and title are overwritten even with null;
    // updateHomeFlag may then replace the title.
    if (paramString2 != null)
      this.entry.originalUrl = paramString2;
    this.entry.title = paramString3;
    this.entry.isPost = paramBoolean;
    updateHomeFlag();
  }

  // The names the back-forward cache (WebViewNavigationManager) uses.

  public final boolean isEvicted() {
    return isDetached();
  }

  public final int getNavigationEntryCount() {
    return getCount();
  }

  public final int getCurrentNavigationIndex() {
    return getCurrentIndex();
  }

  public final void setEntryInfo(String url, String originalUrl, String title, boolean isPost) {
    update(url, originalUrl, title, isPost);
  }

  public final void stop() {
    stopLoading();
  }

  public final void reload() {
    resetLoad();
  }

  public final void loadUrl(LoadUrlParams loadUrlParams) {
    loadParams(loadUrlParams);
  }

  public final HistoryEntry createHistoryItem(int index) {
    return toHistoryEntry(index);
  }

  public final void updateSavedState() {
    snapshot();
  }

  /**
   * The url stored for the entry, null until one is recorded.
   */
  public final String getEntryUrl() {
    return this.entry.url;
  }

  /**
   * Sets the client the contents pass their page events on to; null drops them. A no-op when
   * detached.
   */
  public final void setClient(ContentsHandler client) {
    if (isDetached())
      return;
    checkTrue(this.contents.h instanceof ContentsClientImpl);
    ((ContentsClientImpl)this.contents.h).delegate = client;
  }

  public final void goToOffset(int offset) {
    // Relative to getCurrentIndex. Example: at index 3, offset -2 goes to index 1; when detached,
    // setIndex ignores the call.
    setIndex(getCurrentIndex() + offset);
  }

  /**
   * The cached page is not shown as it is: it loads again.
   */
  public final void resetCacheState() {
    // forceReload is cleared first, even when detached and resetLoad does nothing.
    this.forceReload = false;
    resetLoad();
  }

  /**
   * The cached page is laid out again at the given size.
   */
  public final void resize(int width, int height) {
    this.cachedWidth = width;
    this.cachedHeight = height;
    if (!isDetached())
      this.contents.setSize(width, height);
  }
}
