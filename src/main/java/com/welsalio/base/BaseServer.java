/*
 * Abstract base for a server on a named local socket, combining socketPrefix and socketSuffix. It
 * owns the LocalServerSocket and one AcceptThread at a time. A null socket means destroyed and a
 * null thread means paused. resume creates what is missing, pause wakes and drops the thread, and
 * destroy pauses and then closes the socket. The constructor calls resume, so a new instance is
 * already listening. Subclasses implement handleRequest, which ConnectionHandler calls once per
 * connection. The static disabled flag, shared with both helper classes, switches several of these
 * steps to other branches.
 */
package com.welsalio.base;

import android.net.LocalServerSocket;
import android.util.Log;

import com.welsalio.sqlite.xray.google.fbs.Table;

import java.io.Closeable;
import java.io.IOException;

/**
 * Base class for a server listening on a local socket.
 *
 */
public abstract class BaseServer {
  /**
   * Shared by every instance and read by AcceptThread and ConnectionHandler. AcceptThread can also
   * change it after its loop.
   */
  public static boolean disabled;

  private final String                 socketSuffix;
  private final String               socketPrefix;
  private final String               logTag;
  private LocalServerSocket serverSocket;
  private AcceptThread      listenerThread;

  /** Started server, listening for connections. */
  protected BaseServer(String suffix, String packageName, String tag) {
    // Read before resume so the Table.e toggle below depends on the value at entry.
    boolean wasDisabled = disabled;
    socketSuffix = suffix;
    socketPrefix = packageName;
    logTag = tag;
    resume();
    if (wasDisabled) {
      // Flips Table.e, which AcceptThread reads after its loop ends.
      Table.e ^= true;
    }
  }

  /** Handle a client request. Returns a serialized response. */
  protected abstract byte[] handleRequest(byte[] request);

  /** Destroy this server: stops request processing and closes the server socket. */
  public void destroy() {
    // Pausing first wakes the accept loop before the socket it blocks on is closed.
    pause();
    if (isDestroyed()) {
      return;
    }

    // When close throws, serverSocket stays non-null and isDestroyed keeps returning false.
    if (!disabled) {
      try {
        serverSocket.close();
        serverSocket = null;
        Log.i(logTag, String.format(messages[4], logTag));
      } catch (IOException e) {
        Log.e(logTag, String.format(messages[5], logTag), e);
      }
    }
  }

  public boolean isDestroyed() {
    return serverSocket == null;
  }

  public boolean isPaused() {
    return listenerThread == null;
  }

  /**
   * Pause client request processing.
   */
  public void pause() {
    // With disabled false, pause logs and returns on a destroyed server and returns on a paused
    // one, so repeat calls do nothing. With disabled true, only the destroyed check is made.
    if (disabled) {
      if (isDestroyed()) {
        return;
      }
    } else {
      if (isDestroyed()) {
        Log.i(logTag, String.format(messages[0], logTag));
        return;
      }
      if (isPaused()) {
        return;
      }
    }
    listenerThread.unblockAccept();
    // Clearing the reference makes isPaused true, so a later resume starts a fresh thread.
    listenerThread = null;
  }

  /** Resume client request processing. */
  public void resume() {
    // With disabled false, resume creates the socket only if none exists and starts a thread only
    // if none exists. With disabled true, it only starts a listener, and only when the socket is
    // null.
    if (disabled) {
      if (isDestroyed()) {
        startListener();
      }
    } else {
      if (isDestroyed()) {
        createServerSocket();
      }
      if (isPaused()) {
        startListener();
      }
    }
  }

  private void createServerSocket() {
    // For example, prefix "app" and suffix "_srv" give the socket name "app_srv".
    String name = socketPrefix + socketSuffix;
    try {
      // If this throws, serverSocket stays null and the failure is only logged.
      serverSocket = new LocalServerSocket(name);
      String pattern = logTag;
      int argCount = 4;
      // With disabled false, nothing is logged unless INFO is loggable for logTag, and messages[2]
      // is formatted with the tag and name. Otherwise logTag itself is the pattern, with four
      // arguments whose last two are null.
      if (!disabled) {
        if (!Log.isLoggable(logTag, Log.INFO)) {
          return;
        }
        pattern = messages[2];
        argCount = 2;
      }
      Object[] args = new Object[argCount];
      args[0] = logTag;
      args[1] = name;
      Log.i(logTag, String.format(pattern, args));
    } catch (IOException e) {
      Log.e(logTag, String.format(messages[3], socketSuffix, socketSuffix), e);
    }
  }

  static String getLogTag(BaseServer baseServer) {
    return baseServer.logTag;
  }

  /**
   * Does nothing when disabled is set. Otherwise it skips null entries and swallows close errors,
   * so one failing stream does not stop the rest from closing.
   */
  private static void closeQuietly(Closeable... closeables) {
    if (disabled) {
      return;
    }
    for (Closeable closeable : closeables) {
      if (closeable != null) {
        try {
          closeable.close();
        } catch (IOException e) {
          // ignored
        }
      }
    }
  }

  static LocalServerSocket getServerSocket(BaseServer baseServer) {
    return baseServer.serverSocket;
  }

  private void startListener() {
    // Catching Throwable keeps a failed thread start from escaping resume, and so from escaping
    // the constructor.
    try {
      listenerThread = new AcceptThread(this);
      listenerThread.start();
    } catch (Throwable e) {
      Log.e(logTag, String.format(messages[1], logTag), e);
    }
  }

  static void closeAll(Closeable[] closeables) {
    closeQuietly(closeables);
  }

  private static final String[] messages;

  // Decodes the string table.
  static {
    // Fills slots 0 to 5 in order with the same repeating XOR scheme, using a different key. case
    // 4 writes the last slot and ends the loop.
    String[] initialEnum = new String[6];
    String enumConstantVersion = "";
    int securityMode = -1;
    int maxTestFailures = 0;
    decode:
    while (true) {
      char[] bEnum = enumConstantVersion.toCharArray();
      int count = bEnum.length;
      int testCount = 0;
      do {
        int keyIndex = testCount % 5;
        bEnum[testCount] = (char) (bEnum[testCount] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 31 : 40 : 15 : 112 : 65));
        testCount++;
      } while (testCount < count);
      String maxAttemptsStr = new String(bEnum).intern();
      switch (securityMode) {
        case 0:
          initialEnum[maxTestFailures] = maxAttemptsStr;
          enumConstantVersion = "";
          maxTestFailures = 2;
          securityMode = 1;
          break;
        case 1:
          initialEnum[maxTestFailures] = maxAttemptsStr;
          enumConstantVersion = "";
          maxTestFailures = 3;
          securityMode = 2;
          break;
        case 2:
          initialEnum[maxTestFailures] = maxAttemptsStr;
          enumConstantVersion = "";
          maxTestFailures = 4;
          securityMode = 3;
          break;
        case 3:
          initialEnum[maxTestFailures] = maxAttemptsStr;
          enumConstantVersion = "";
          maxTestFailures = 5;
          securityMode = 4;
          break;
        case 4:
          initialEnum[maxTestFailures] = maxAttemptsStr;
          break decode;
        default:
          initialEnum[maxTestFailures] = maxAttemptsStr;
          securityMode = 0;
          enumConstantVersion = "";
          maxTestFailures = 1;
          break;
      }
    }
    messages = initialEnum;
  }
}
