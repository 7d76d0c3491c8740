/*
 * A listener thread that accepts connections on its owner's local server socket in a loop. It
 * serves each client to completion on this same thread by calling ConnectionHandler.run directly,
 * so clients are handled one at a time. unblockAccept interrupts the thread and connects a
 * short-lived socket, which makes a blocked accept return and the loop see the interrupt. The
 * static disabled flag of BaseServer and Table.e change whether the loop runs and what happens
 * after it. Log text comes from the messages table filled in the static initializer.
 */
package com.welsalio.base;

import android.net.LocalSocket;
import android.util.Log;

import com.welsalio.sqlite.xray.google.fbs.Table;

import java.io.IOException;

class AcceptThread extends Thread {
  final BaseServer owner;

  AcceptThread(BaseServer baseServer) {
    owner = baseServer;
  }

  void unblockAccept() {
    try {
      // Skipped only when disabled is false and the owner's socket is already null.
      if (!(!BaseServer.disabled && owner.isDestroyed())) {
        interrupt();

        // Connects to the server socket so that a blocked accept() returns
        LocalSocket unblocker = new LocalSocket();
        // The accept call takes this connection. Its ConnectionHandler then reads from a closed
        // peer, gets EOFException and drops it silently.
        unblocker.connect(BaseServer.getServerSocket(owner).getLocalSocketAddress());
        unblocker.close();

        Log.i(BaseServer.getLogTag(owner), String.format(messages[0], BaseServer.getLogTag(owner)));
      }
    } catch (IOException e) {
      // The interrupt has already been set by the time connect or close can fail here.
      Log.w(BaseServer.getLogTag(owner), String.format(messages[1], BaseServer.getLogTag(owner)), e);
    }
  }

  @Override public void run() {
    // Snapshot of disabled taken at start. When it is true the loop body never runs.
    boolean wasDisabled = BaseServer.disabled;
    Log.i(BaseServer.getLogTag(owner), String.format(messages[3], BaseServer.getLogTag(owner)));
    try {
      while (!isInterrupted() && !wasDisabled) {
        if (owner.isDestroyed()) {
          break;
        }
        LocalSocket socket = BaseServer.getServerSocket(owner).accept();
        // run, not start: the next accept waits until this client is fully handled.
        new ConnectionHandler(owner, socket).run();
      }
    } catch (IOException e) {
      Log.e(BaseServer.getLogTag(owner), messages[2], e);
    } finally {
      // Runs however the loop ends, whether by interrupt, destroyed owner or IOException.
      unblockAccept();
    }

    if (Table.e) {
      // Sets the shared flag to the opposite of the value read at thread start.
      BaseServer.disabled = !wasDisabled;
    }
  }

  private static final String[] messages;

  // Decodes the string table.
  static {
    // Fills slots 0, 1, 2 and 3 in that order. Each pass XORs a char array with a key picked by
    // index modulo 5, interns the result and stores it. securityMode then picks the next slot, and
    // case 2 ends the loop.
    String[] initialEnum = new String[4];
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
        bEnum[testCount] = (char) (bEnum[testCount] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 9 : 46 : 107 : 18 : 78));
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
