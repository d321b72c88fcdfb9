/*
 * Sends a request over one TCP socket that every instance shares through NetworkUtils.m_Socket,
 * connecting to the business server host and port read from AppPreferences. modifiedHandleRequest
 * starts a worker thread and returns at once, so the reply, a connection status or an error
 * reaches the caller only through the ConnectionListener. The worker holds the NetworkUtils class
 * lock while it opens the socket if needed, writes and reads, so concurrent calls through this
 * class take turns on the shared socket. A socket failure resets the shared socket, so the next
 * call reconnects.
 */
package com.fenvivio.ump.pc.manager.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class ConnectionManager{
    private final Context mContext;
    private final ConnectionListener m_ConnectionListener;
    private final AppPreferences preferences;
    private final String m_Response = "";
    boolean m_Read_Response_Completed = false;
    Thread l_WorkerThread;
    byte[] m_RequestData;
    boolean m_IsFetchCompleted;
    /**
     * Size in bytes of each read chunk and the accumulator's starting capacity: 100 * 1024 =
     * 102400. A larger reply still fits because ByteArrayOutputStream grows.
     */
    private final int BUFFER = 100 * 1024;

    public ConnectionManager(Context pContext, ConnectionListener pConnectionListener) {
        mContext = pContext;
        m_ConnectionListener = pConnectionListener;
        this.m_IsFetchCompleted = false;
        preferences = new AppPreferences(pContext);
    }

    /**
     * Returns the constant empty m_Response straight away. The reply comes later from the worker
     * thread through notifyReadCompleted, and a failure through notifySocketError.
     */
    public String modifiedHandleRequest(final byte[] pRequestData) throws Exception {
        Logger.log("" + Constants.TIME_OUT);
        m_RequestData = pRequestData;

        l_WorkerThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Host and port are logged Base64-encoded before the lock is taken, so these log
                // lines can interleave with another worker's.
                String str = "Constants.SERVER_IP_ADD " + preferences.getBusinessServerIP();
                Logger.log(new String(Base64.encode(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                String str2 = "Constants.SERVER_IP_ADD " + preferences.getBusinessServerPort();
                Logger.log(new String(Base64.encode(str2.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                synchronized (NetworkUtils.class) {
                try {
                    // The shared socket is reused across calls and rebuilt only when it is null,
                    // unbound or closed. The read timeout makes a silent server raise
                    // SocketTimeoutException instead of blocking the worker forever.
                    if (NetworkUtils.m_Socket == null || !NetworkUtils.m_Socket.isBound() || NetworkUtils.m_Socket.isClosed()) {
                        NetworkUtils.m_Socket = new Socket(preferences.getBusinessServerIP(), preferences.getBusinessServerPort());
                        NetworkUtils.m_Socket.setKeepAlive(true);
                        NetworkUtils.m_Socket.setSoTimeout(Constants.TIME_OUT);
                    }

                    // A null or empty request writes nothing and only reports whether the shared
                    // socket is open. A caller can therefore use an empty call to connect and
                    // check the link.
                    if (pRequestData != null && !TextUtils.isEmpty(new String(pRequestData))) {
                        Logger.log(Utils.encodePackets(new String(pRequestData)));
                        InputStream input = NetworkUtils.m_Socket.getInputStream();
                        OutputStream output = NetworkUtils.m_Socket.getOutputStream();

                        output.write(pRequestData);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(BUFFER);

                        byte[] buffer = new byte[BUFFER];
                        int read = -1;

                        // Reads until the end marker appears or the server closes the stream. The
                        // whole accumulated text is checked again after each read, so a marker
                        // split across two reads is still found.
                        while ((read = input.read(buffer)) != -1) {
                            byteArrayOutputStream.write(buffer, 0, read);

                            final String l_Response = byteArrayOutputStream.toString();
                            if (l_Response.contains(Constants.TcpHandler.MAIN_PACKET_END_END)) {
                                break;
                            }
                        }

                        // Bytes are decoded with the platform default charset, both here and
                        // inside the loop.
                        String response=byteArrayOutputStream.toString();

                        // A reply that is empty or only whitespace, for example when the server
                        // closes without sending anything, becomes an IOException and takes the
                        // same error path below.
                        if(!TextUtils.isEmpty(response.trim()))
                        {
                            Logger.log(Utils.encodePackets(response));

                            final long currentThreadTimeMillis = System.currentTimeMillis();
                            Logger.log("Start : " + currentThreadTimeMillis);
                            m_ConnectionListener.notifyReadCompleted(response);

                            final long currentThreadTimeMillis2 = System.currentTimeMillis();
                            Logger.log("End : " + currentThreadTimeMillis2);
                            // Integer division truncates, so a listener call that takes 1500 ms is
                            // logged as 1 second.
                            Logger.log("Total Time (sec): " + (currentThreadTimeMillis2 - currentThreadTimeMillis) / 1000);
                        } else {
                            throw new IOException("Empty response");
                        }

                    } else {
                        m_Read_Response_Completed = true;
                        if (NetworkUtils.m_Socket != null && !NetworkUtils.m_Socket.isClosed()) {
                            m_ConnectionListener.notifyReadCompleted("Connected");
                        } else {
                            m_ConnectionListener.notifyReadCompleted("Disconnected");
                        }
                    }

                } catch (UnknownHostException e) {
                    // Each handler resets the shared socket so the next call opens a new one. Only
                    // a read timeout passes false to notifySocketError; every other failure passes
                    // true. IOException is caught last because the other three types are
                    // subclasses of it.
                    m_ConnectionListener.notifySocketError(true);
                    NetworkUtils.resetBusinessSocket();
                    Logger.log(e);
                } catch (SocketTimeoutException e) {
                    m_ConnectionListener.notifySocketError(false);
                    NetworkUtils.resetBusinessSocket();
                    Logger.log(e);
                } catch (SocketException e) {
                    m_ConnectionListener.notifySocketError(true);
                    NetworkUtils.resetBusinessSocket();
                    Logger.log(e);
                } catch (IOException e) {
                    m_ConnectionListener.notifySocketError(true);
                    NetworkUtils.resetBusinessSocket();
                    Logger.log(e);
                }
                }
            }
        });
        l_WorkerThread.start();
        return m_Response;
    }

    public boolean isM_IsFetchCompleted() {
        return m_IsFetchCompleted;
    }

    public void setM_IsFetchCompleted(boolean m_IsFetchCompleted) {
        this.m_IsFetchCompleted = m_IsFetchCompleted;
    }

    /**
     * Only a null shared socket yields false. Socket.isConnected stays true once a connection has
     * been made, even after the socket is closed.
     */
    public static boolean isSocketConnected() {
        if (NetworkUtils.m_Socket != null) {
            return NetworkUtils.m_Socket.isConnected();
        } else {
            return false;
        }
    }
}
