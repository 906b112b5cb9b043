package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves resources from a {@link CacheStore} and starts background loads for missing ones.
 *
 * <p>Requests made before {@link ExecutorProvider} is initialized are queued and run
 * when the callback registered in the constructor is invoked.</p>
 *
 * @see CacheStore
 * @see ExecutorProvider
 * @see LoadRequest
 */
public final class ResourceLoader {

  static String storagePrefix;
  CacheStore cache;
  EventReporter listener;
  private String appKey;
  private List<Runnable> pendingTasks;

  static {
    initTables();
    storagePrefix = decodeString(TextUtils.indexOf("", "", 0) + 70, "",
        (byte) (47 - TextUtils.lastIndexOf("", '0'))).intern();
  }

  /**
   * Creates a new ResourceLoader with Android context and event reporter.
   *
   * @param context the Android Context
   * @param eventReporter the EventReporter for reporting events
   * @param appKey the prefix of the resource locations built when loading
   */
  public ResourceLoader(Context context, EventReporter eventReporter, String appKey) {
    this.pendingTasks = new ArrayList<>();
    cache = new CacheStore(context,
        decodeString(24 - (ViewConfiguration.getDoubleTapTimeout() >> 16), "",
            (byte) (19 - (ViewConfiguration.getWindowTouchSlop() >> 8))).intern(),
        decodeString(ImageFormat.getBitsPerPixel(0) + 18, "",
            (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 46)).intern());
    this.listener = eventReporter;
    this.appKey = appKey;
    ExecutorProvider.getInstance().execute(new Callback() {
      @Override
      public final void call() {
        List tasks = null;
        synchronized (ResourceLoader.this) {
          tasks = new ArrayList(pendingTasks);
          (pendingTasks).clear();
        }

        Iterator iterator = tasks.iterator();

        while (iterator.hasNext()) {
          Runnable task = (Runnable) iterator.next();
          task.run();
        }

      }
    });
  }

  private synchronized String getAppKey() {
    return appKey;
  }

  /**
   * Gets content from cache and loads it in the background when needed.
   *
   * @param name the resource name
   * @param fallback the second value of the request
   * @param loadCallback the callback for load events
   * @return the cached content, or null if none is found or no token is available
   */
  public final String getCachedOrLoad(String name, String fallback, LoadCallback loadCallback) {
    LoadRequest.KeyedRequest request = new LoadRequest.KeyedRequest(name, fallback);
    if (ExecutorProvider.getInstance().getSettings().isEnabled()) {
      String token = ExecutorProvider.getInstance().getSettings().getToken(name);
      if (TextUtils.isEmpty(token)) {
        return null;
      }

      request = new LoadRequest.TokenedRequest(name, fallback, token);
    }

    return this.fetch(request, loadCallback);
  }

  /**
   * Fetches a resource based on the provided load request.
   * <p>
   * Returns the content cached under the request's cache key and starts a load for the request.
   * If {@link ExecutorProvider} is not yet initialized, the load is queued until it is.
   * </p>
   * <p>
   * If either the primary or secondary key is missing in the request, the method returns {@code null}
   * immediately.
   * </p>
   *
   * @param loadRequest the request object containing identifiers for resource retrieval
   * @param loadCallback the callback passed on to the load
   * @return the cached content associated with the keys, or {@code null} if the content is not present
   */
  public final String fetch(final LoadRequest loadRequest, final LoadCallback loadCallback) {
    if (!TextUtils.isEmpty(loadRequest.getPrimaryKey()) && !TextUtils.isEmpty(loadRequest.getSecondaryKey())) {
      final String cacheKey = loadRequest.getCacheKey();
      boolean loadNow = false;
      synchronized (ResourceLoader.this) {
        Boolean initialized = ExecutorProvider.getInstance().isInitialized();
        if (!initialized) {
          loadNow = false;
          ResourceLoader self = ResourceLoader.this;
          pendingTasks.add(new ExecutableTask() {
            @Override
            public final void execute() {
              self.load(loadRequest, loadCallback);
            }
          });
        } else {
          loadNow = true;
        }
      }

      if (loadNow) {
        this.load(loadRequest, loadCallback);
      }

      return this.cache.get(cacheKey);
    } else {
      return null;
    }
  }

  final void load(LoadRequest loadRequest, LoadCallback loadCallback) {
    String name = loadRequest.getName();
    final String url = this.getAppKey()
        + decodeString(1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), "",
            (byte) (1 - (android.os.Process.myPid() >> 22))).intern()
        + name;
    String cacheKey = loadRequest.getCacheKey();
    Boolean isNetwork = ExecutorProvider.getInstance().isNetworkAvailable();
    boolean isCache = false;
    if (isNetwork) {
      Boolean isLocked = ExecutorProvider.getInstance().isLocked();
      if (isLocked) {
        isCache = false;
      } else {
        String val = cache.get(cacheKey);
        isCache = val != null;
      }

      // A locked state forces a reload even when the resource is cached
      if (!isCache) {
        ThreadUtils.runInBackground(new Runnable() {
          public final void run() {
          }
        });
      }
    }
  }

  public final boolean isCached(LoadRequest loadRequest) {
    String cacheKey = loadRequest.getCacheKey();
    return cache.get(cacheKey) != null ? true : false;
  }

  /**
   * Decodes a string obfuscated with a pair substitution over a square character table.
   */
  private static String decodeString(int len, String dataString, byte checksum) {
    // Convert string to char array
    char[] dataChars = dataString != null ? dataString.toCharArray() : null;

    // Decoding state is shared, so it is guarded by a lock
    synchronized (DecodeState.LOCK) {
      final char[] dataTable = shuffleTable;
      final char dataWidth = tableWidth;

      // Create result buffer
      char[] outputChars = new char[len];

      // An odd trailing character is only shifted by the offset
      if (len % 2 != 0) {
        --len;
        outputChars[len] = (char) (dataChars[len] - checksum);
      }

      // Process pairs of characters
      if (len > 1) {
        DecodeState.index = 0;

        while (DecodeState.index < len) {
          DecodeState.first = dataChars[DecodeState.index];
          DecodeState.second = dataChars[DecodeState.index + 1];

          if (DecodeState.first == DecodeState.second) {
            outputChars[DecodeState.index] = (char) (DecodeState.first - checksum);
            outputChars[DecodeState.index + 1] = (char) (DecodeState.second - checksum);
          } else {
            DecodeState.row1 = DecodeState.first / dataWidth;
            DecodeState.col1 = DecodeState.first % dataWidth;
            DecodeState.row2 = DecodeState.second / dataWidth;
            DecodeState.col2 = DecodeState.second % dataWidth;

            if (DecodeState.col1 == DecodeState.col2) {
              DecodeState.row1 = (DecodeState.row1 + dataWidth - 1) % dataWidth;
              DecodeState.row2 = (DecodeState.row2 + dataWidth - 1) % dataWidth;
              int firstIndex = DecodeState.row1 * dataWidth + DecodeState.col1;
              int secondIndex = DecodeState.row2 * dataWidth + DecodeState.col2;
              outputChars[DecodeState.index] = dataTable[firstIndex];
              outputChars[DecodeState.index + 1] = dataTable[secondIndex];
            } else if (DecodeState.row1 == DecodeState.row2) {
              DecodeState.col1 = (DecodeState.col1 + dataWidth - 1) % dataWidth;
              DecodeState.col2 = (DecodeState.col2 + dataWidth - 1) % dataWidth;
              int firstIndex = DecodeState.row1 * dataWidth + DecodeState.col1;
              int secondIndex = DecodeState.row2 * dataWidth + DecodeState.col2;
              outputChars[DecodeState.index] = dataTable[firstIndex];
              outputChars[DecodeState.index + 1] = dataTable[secondIndex];
            } else {
              int firstIndex = DecodeState.row1 * dataWidth + DecodeState.col2;
              int secondIndex = DecodeState.row2 * dataWidth + DecodeState.col1;
              outputChars[DecodeState.index] = dataTable[firstIndex];
              outputChars[DecodeState.index + 1] = dataTable[secondIndex];
            }
          }
          DecodeState.index += 2;
        }
      }

      return new String(outputChars);
    }
  }

  /**
   * Static initialization of the decode tables.
   */
  static void initTables() {
    tableWidth = '\u0007';

    char[] tableData = {};

    shuffleTable = tableData;
  }

  private static char tableWidth;
  private static char[] shuffleTable;
}
