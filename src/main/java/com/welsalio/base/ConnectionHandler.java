/*
 * Serves one client connection of a length-prefixed request-response exchange. It reads an 8-byte
 * value and, if it equals CHECKSUM, replies with PROTOCOL_VERSION and reads a 4-byte body length.
 * It then reads that many bytes and passes them to the owner's handleRequest. The response bytes
 * are written raw, with no length prefix. The streams and then the socket are closed on every
 * path. The class extends Thread, but AcceptThread calls run directly on its own thread.
 */
package com.welsalio.base;

import android.net.LocalSocket;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

class ConnectionHandler extends Thread {
  /**
   * The leading 8-byte value a client must send. Any other value ends the connection.
   */
  private static final long CHECKSUM = 215861493890L;
  /**
   * Written back as a 4-byte int once the leading value matches.
   */
  private static final int PROTOCOL_VERSION = 6;

  final BaseServer owner;
  private final LocalSocket clientSocket;

  ConnectionHandler(BaseServer baseServer, LocalSocket localSocket) {
    owner = baseServer;
    clientSocket = localSocket;
  }

  @Override public void run() {
    try {
      try {
        DataInputStream inputStream = new DataInputStream(clientSocket.getInputStream());
        DataOutputStream outputStream = new DataOutputStream(clientSocket.getOutputStream());
        try {
          // If the client closes before sending 8 bytes, readLong throws EOFException, which is
          // dropped silently below.
          long checksum = inputStream.readLong();
          // When disabled is set, the handshake is skipped and bodyLength keeps this comparison.
          // -1 ends the connection, 0 reads an empty body and 1 reads one byte.
          int bodyLength = Long.compare(checksum, CHECKSUM);
          if (!BaseServer.disabled) {
            if (checksum != CHECKSUM) {
              Log.w(BaseServer.getLogTag(owner),
                  String.format(messages[0], Long.toHexString(checksum)));
              // The finally blocks still close the streams and the socket after this return.
              return;
            }
            outputStream.writeInt(PROTOCOL_VERSION);
            bodyLength = inputStream.readInt();
          }
          // Negative lengths are turned away before readBody allocates anything.
          if (bodyLength < 0) {
            return;
          }
          byte[] request = readBody(inputStream, bodyLength);
          byte[] response = owner.handleRequest(request);
          // No length is written, so the client can only find the end of the response when the
          // socket closes.
          outputStream.write(response);
        } finally {
          // Goes through closeQuietly, which closes nothing while disabled is set. The outer
          // finally still closes the socket.
          BaseServer.closeAll(new Closeable[] { inputStream, outputStream });
        }
      } catch (EOFException ignored) {
      } catch (IOException e) {
        Log.e(BaseServer.getLogTag(owner), messages[1], e);
      }
    } finally {
      try {
        // The socket is closed last on every path, and close errors are ignored.
        clientSocket.close();
      } catch (IOException e) {
        // ignored
      }
    }
  }

  private static byte[] readBody(DataInputStream in, int length) throws IOException {
    // Reads the body in 8192-byte chunks. A length of 20000 is read as 8192, then 8192, then 3616.
    // readFully throws EOFException if the stream ends first.
    byte[] chunk = new byte[8192];
    // The starting capacity is capped at one chunk, so a large claimed length does not reserve
    // memory before any bytes arrive.
    ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, chunk.length));
    int remaining = length;
    while (remaining > 0) {
      int n = Math.min(remaining, chunk.length);
      in.readFully(chunk, 0, n);
      body.write(chunk, 0, n);
      remaining -= n;
    }
    return body.toByteArray();
  }

  private static final String[] messages;

  // Decodes the string table.
  static {
    // Fills slot 0, then slot 1, with the same XOR scheme, and stops at case 0.
    String[] initialEnum = new String[2];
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
        bEnum[testCount] = (char) (bEnum[testCount] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 9 : 36 : 104 : 11 : 19));
        testCount++;
      } while (testCount < count);
      String maxAttemptsStr = new String(bEnum).intern();
      switch (securityMode) {
        case 0:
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
