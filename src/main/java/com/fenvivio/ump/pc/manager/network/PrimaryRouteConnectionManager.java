/*
 * Runs requests over the primary route: a TCP socket kept in NetworkUtils.mPrimarySocket, opened
 * to the host and port that NetworkUtils resolves from the Context, and reused across calls.
 * modifiedHandleRequest starts a worker thread that holds the class lock while it writes the
 * request and reads until the end marker arrives or the stream ends. While waiting, it reports row
 * progress through onReceivePacket. The final text, or a connection status for an empty request,
 * goes to notifyReadCompleted. Socket failures reset the shared socket and go to
 * notifySocketError. The worker writes m_Response and m_IsFetchCompleted, and callers read them.
 */
package com.fenvivio.ump.pc.manager.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class PrimaryRouteConnectionManager {
    private final Context mContext;
    private final ConnectionListener m_ConnectionListener;
    /**
     * Holds the text received so far on the worker thread. It is cleared after each write and
     * rebuilt from the whole accumulator on every read.
     */
    private String m_Response = "";
    boolean m_Read_Response_Completed = false;
    Thread l_WorkerThread;
    byte[] m_RequestData;
    /**
     * Only the worker sets this true, and only when the end marker arrives. It never sets it back
     * to false, so a caller must reset it through the setter before judging a later request.
     */
    boolean m_IsFetchCompleted;

    public PrimaryRouteConnectionManager(Context pContext, ConnectionListener pConnectionListener) {
        mContext = pContext;
        m_ConnectionListener = pConnectionListener;
        this.m_IsFetchCompleted = false;
    }

    /**
     * Returns whatever m_Response holds at the moment of return, which the new worker may not have
     * touched yet. This request's reply arrives through notifyReadCompleted.
     */
    public String modifiedHandleRequest(final byte[] pRequestData) throws Exception {
        Logger.log("" + Constants.TIME_OUT);
        m_RequestData = pRequestData;

        l_WorkerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Host and port are logged Base64-encoded outside the lock. They are resolved
                // again from the Context when a socket has to be opened.
                String str = "SERVER_IP_ADD " + NetworkUtils.getPrimaryHostIPAddress(mContext);
                Logger.log(new String(Base64.encode(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                String str2 = "SERVER_PORT " + NetworkUtils.getPrimaryHostPortNumber(mContext);
                Logger.log(new String(Base64.encode(str2.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                // The lock is on this class, not on NetworkUtils, so primary requests wait only
                // for each other and not for the business or secondary routes.
                synchronized (PrimaryRouteConnectionManager.class) {
                try {
                    // The existing primary socket is reused unless it is null, unbound or closed.
                    // The timeout turns a stalled read into SocketTimeoutException.
                    if (NetworkUtils.mPrimarySocket == null || !NetworkUtils.mPrimarySocket.isBound() || NetworkUtils.mPrimarySocket.isClosed()) {
                        NetworkUtils.mPrimarySocket = new Socket(NetworkUtils.getPrimaryHostIPAddress(mContext), NetworkUtils.getPrimaryHostPortNumber(mContext));
                        NetworkUtils.mPrimarySocket.setKeepAlive(true);
                        NetworkUtils.mPrimarySocket.setSoTimeout(Constants.TIME_OUT);
                    }

                    if (pRequestData != null && !TextUtils.isEmpty(new String(pRequestData))) {
                        Logger.log(Utils.encodePackets(new String(pRequestData)));
                        InputStream input = NetworkUtils.mPrimarySocket.getInputStream();
                        OutputStream output = NetworkUtils.mPrimarySocket.getOutputStream();

                        output.write(pRequestData);
                        // Clears the previous reply so progress parsing and the final result see
                        // only this request's bytes.
                        m_Response = "";
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024 * 1024);

                        // Chunk size and starting capacity are 1024 * 1024 = 1048576 bytes.
                        byte[] buffer = new byte[1024 * 1024];
                        int read = -1;

                        while ((read = input.read(buffer)) != -1) {
                            byteArrayOutputStream.write(buffer, 0, read);

                            m_Response = byteArrayOutputStream.toString();
                            if (m_Response.contains(Constants.TcpHandler.MAIN_PACKET_END_END)) {
                                // Completion is recorded only when the end marker is seen.
                                // Reaching end of stream leaves the flag unchanged.
                                m_IsFetchCompleted=true;
                                break;
                            }
                            else {
                                // Report progress: row index between "NOP" and "SEQ", and rows received so far
                                if (m_Response.contains("NOP") && m_Response.contains("SEQ")) {
                                    // String.split treats MAIN_PACKET_END as a regular expression
                                    // and drops trailing empty pieces. Two terminated packets with
                                    // nothing after them give 2; a partial third piece makes it 3.
                                    String[] arraylist = m_Response.split(Constants.TcpHandler.MAIN_PACKET_END);
                                    int totalRows = arraylist.length;
                                    int nopIndex = m_Response.indexOf("NOP");
                                    int NOPLen = 4;
                                    int seqIndex = m_Response.indexOf("SEQ");
                                    try {
                                        // Skips "NOP" plus one character and stops one character
                                        // before "SEQ". In "NOP 12 SEQ", nopIndex is 0 and
                                        // seqIndex is 7, so substring(4, 6) gives "12". indexOf
                                        // finds the first occurrence, so the earliest packet in
                                        // the buffer supplies the index.
                                        String rowIndexText = m_Response.substring(nopIndex + NOPLen, seqIndex - 1);
                                        // A non-numeric value or misplaced markers skip the
                                        // progress report for this read.
                                        int currenyRowIndex = Integer.parseInt(rowIndexText);
                                        m_ConnectionListener.onReceivePacket(currenyRowIndex, totalRows);
                                    } catch (NumberFormatException | IndexOutOfBoundsException e) {

                                    }
                                }

                            }

                            try {
                                // Thread.sleep is static, so this pauses the worker itself for 100
                                // ms after each read that lacks the end marker. An interrupt is
                                // ignored and reading goes on.
                                l_WorkerThread.sleep(100);
                            } catch (Exception e) {

                            }
                        }
                        // read is -1 only when the server has closed the stream, and then the
                        // socket is reset. A read that ends with the marker leaves the socket open
                        // for the next request.
                        if (read == -1) {
                            NetworkUtils.resetPrimarySocket();
                        }
                        Logger.log(Utils.encodePackets(m_Response));
                        // The accumulated text is delivered even when the stream ended without the
                        // end marker, and it can be empty.
                        m_ConnectionListener.notifyReadCompleted(m_Response);
                    } else {
                        // An empty request only reports whether the primary socket is open.
                        m_Read_Response_Completed = true;
                        if (NetworkUtils.mPrimarySocket != null && !NetworkUtils.mPrimarySocket.isClosed()) {
                            m_ConnectionListener.notifyReadCompleted("Connected");
                        } else {
                            m_ConnectionListener.notifyReadCompleted("Disconnected");
                        }
                    }

                } catch (UnknownHostException e) {
                    // Each handler resets the primary socket. Only a read timeout passes false to
                    // notifySocketError, and the other failures pass true. IOException comes last
                    // because the earlier three extend it.
                    m_ConnectionListener.notifySocketError(true);
                    NetworkUtils.resetPrimarySocket();
                    Logger.log(e);
                } catch (SocketTimeoutException e) {
                    m_ConnectionListener.notifySocketError(false);
                    NetworkUtils.resetPrimarySocket();
                    Logger.log(e);
                } catch (SocketException e) {
                    m_ConnectionListener.notifySocketError(true);
                    NetworkUtils.resetPrimarySocket();
                    Logger.log(e);
                } catch (IOException e) {
                    m_ConnectionListener.notifySocketError(true);
                    NetworkUtils.resetPrimarySocket();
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
     * False only when no primary socket exists. Socket.isConnected remains true after a connected
     * socket is closed.
     */
    public static boolean isSocketConnected() {
        if (NetworkUtils.mPrimarySocket != null) {
            return NetworkUtils.mPrimarySocket.isConnected();
        } else {
            return false;
        }
    }
}
