/*
 * Process-wide cache of tab navigators under rising ids that limits how many keep live contents.
 * entries maps ids to navigators, order lists ids least recently used first, and liveCount counts
 * attached ones. add, touch and setCapacity trim by evicting from the front of order; an evicted
 * navigator is discarded but stays reachable through get until remove.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class WebPageCache {
  /**
   * Static, starting at 2; it bounds liveCount, not the number of entries.
   */
  private static int capacity;
  private static final WebPageCache instance = new WebPageCache();
  private LinkedHashMap<Integer, WebTabNavigator> entries = new LinkedHashMap<>(30);
  private LinkedList<Integer> order;
  private int nextId;
  public AtomicInteger liveCount = new AtomicInteger(0);

  static  {
    capacity = 2;
  }

  public static int getCapacity() {
    return capacity;
  }
  
  public static WebPageCache getInstance() {
    assert (instance != null);
    return instance;
  }

  private WebPageCache() {
    this.order = new LinkedList<>();
  }

  /**
   * Ids start at 1. A detached navigator is stored but not counted. Example: with capacity 2 and
   * two live navigators, a third add makes liveCount 3, and one navigator is evicted.
   */
  public final Integer add(WebTabNavigator webTabNavigator) {
    nextId++;
    Integer id = Integer.valueOf(nextId);
    this.entries.put(id, webTabNavigator);
    this.order.offer(id);
    if (!webTabNavigator.isDetached())
      this.liveCount.incrementAndGet();
    webTabNavigator.cacheId = id.intValue();
    trimToCapacity();
    checkConsistency();
    return id;
  }

  final void checkConsistency() {
    if (this.order.size() > this.entries.size())
      throw new RuntimeException();
  }
  
  /**
   * Can return fewer than num when every remaining navigator is detached or locked; num of 0 or
   * less does nothing.
   */
  public final int evict(int num) {
    if (num <= 0)
      return 0;
    int evicted = 0;
    while (num > 0) {
      Integer toDelete = null;
      boolean doEvict = false;
      // Discard the least recently used entry that is attached and not locked.
      for (Integer id : this.order) {
        WebTabNavigator navigator = this.entries.get(id);
        if ((navigator == null) || (navigator.isDetached()) || (navigator.locked)) {
          doEvict = false;
        } else {
          navigator.discard();
          this.liveCount.decrementAndGet();
          doEvict = true;
        }
        if (doEvict) {
          toDelete = id;
          break;
        }
      }
      // The discarded id leaves order but stays in entries, so get returns the now detached
      // navigator and order stays no longer than entries.
      if (toDelete != null) {
        this.order.remove(toDelete);
      } else {
        doEvict = false;
      }
      if (!doEvict)
        break;
      else
        evicted++;
      num--;
    }
    checkConsistency();
    return evicted;
  }

  public final WebTabNavigator get(Integer id) {
    return this.entries.get(id);
  }
  
  public final boolean remove(Integer id) {
    WebTabNavigator entry = this.entries.remove(id);
    boolean removed;
    // Only an attached navigator is released and uncounted, and only then is true returned.
    if ((entry != null) && (!entry.isDetached())) {
      this.liveCount.decrementAndGet();
      entry.release();
      removed = true;
    } else {
      removed = false;
    }
    this.order.remove(id);
    checkConsistency();
    return removed;
  }
  
  public final void setCapacity(int cap) {
    // Negative values are ignored; 0 evicts every unlocked attached navigator.
    if (cap < 0)
      return;
    capacity = cap;
    trimToCapacity();
  }

  /**
   * Moves the id to the back of order, making it the last candidate for eviction.
   */
  public final void touch(Integer id) {
    this.order.remove(id);
    this.order.offer(id);
    trimToCapacity();
  }

  private void trimToCapacity() {
    if (this.liveCount.get() > capacity)
      evict(this.liveCount.get() - capacity);
  }
}
