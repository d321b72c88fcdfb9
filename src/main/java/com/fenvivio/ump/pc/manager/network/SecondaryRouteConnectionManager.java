/*
 * Runs requests over the secondary route: a TCP socket kept in NetworkUtils.mSecondarySocket,
 * opened to the host and port that NetworkUtils resolves from the Context, and reused across
 * calls. modifiedHandleRequest hands the work to a new thread, which holds this class's lock while
 * it connects if needed, writes the request and accumulates the reply. While the end marker is
 * missing, row progress goes to onReceivePacket. The collected text, or an open or closed status
 * for an empty request, goes to notifyReadCompleted. A socket failure resets the shared socket and
 * is reported through notifySocketError.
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

public class SecondaryRouteConnectionManager {
    private final Context mContext;
    private final ConnectionListener m_ConnectionListener;
    /**
     * Reply text as received so far, rebuilt from the accumulator after each read. Because it is a
     * field, the caller of a later request sees the previous value in the return.
     */
    private String m_Response = "";
    boolean m_Read_Response_Completed = false;
    Thread l_WorkerThread;
    byte[] m_RequestData;
    /**
     * Becomes true only when the end marker is read, and this class never clears it afterward.
     * Callers use the setter to reset it between requests.
     */
    boolean m_IsFetchCompleted;

    public SecondaryRouteConnectionManager(Context pContext, ConnectionListener pConnectionListener) {
        mContext = pContext;
        m_ConnectionListener = pConnectionListener;
        this.m_IsFetchCompleted = false;
    }

    /**
     * The caller gets m_Response as it stands when the thread starts, not this request's reply.
     * The reply, or a socket error, reaches the listener from the worker thread.
     */
    public String modifiedHandleRequest(final byte[] pRequestData) throws Exception {
        Logger.log("" + Constants.TIME_OUT);
        m_RequestData = pRequestData;

        l_WorkerThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Logged Base64-encoded before the lock, so these lines can appear while another
                // secondary request still holds the socket.
                String str = "Constants.SERVER_IP_ADD " + NetworkUtils.getSecondaryHostIPAddress(mContext);
                Logger.log(new String(Base64.encode(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                String str2 = "Constants.SERVER_PORT " + NetworkUtils.getSecondaryHostPortNumber(mContext);
                Logger.log(new String(Base64.encode(str2.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                // Locking this class serializes secondary requests on mSecondarySocket without
                // blocking the primary or business routes, which use other locks.
                synchronized (SecondaryRouteConnectionManager.class) {
                try {
                    // A new socket is opened only if the stored one is null, unbound or closed.
                    // The read timeout keeps an unresponsive server from stalling the worker
                    // indefinitely.
                    if (NetworkUtils.mSecondarySocket == null || !NetworkUtils.mSecondarySocket.isBound() || NetworkUtils.mSecondarySocket.isClosed()) {
                        NetworkUtils.mSecondarySocket = new Socket(NetworkUtils.getSecondaryHostIPAddress(mContext), NetworkUtils.getSecondaryHostPortNumber(mContext));
                        NetworkUtils.mSecondarySocket.setKeepAlive(true);
                        NetworkUtils.mSecondarySocket.setSoTimeout(Constants.TIME_OUT);
                    }

                    // Null or empty request data skips the write and the read and reports only the
                    // socket state.
                    if (pRequestData != null && !TextUtils.isEmpty(new String(pRequestData))) {
                        Logger.log(Utils.encodePackets(new String(pRequestData)));
                        InputStream input = NetworkUtils.mSecondarySocket.getInputStream();
                        OutputStream output = NetworkUtils.mSecondarySocket.getOutputStream();

                        output.write(pRequestData);
                        // Reset so the progress scan and the delivered reply contain only bytes
                        // read after this write.
                        m_Response = "";
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024 * 1024);

                        // 1048576-byte chunk size and starting capacity. Larger replies grow the
                        // accumulator.
                        byte[] buffer = new byte[1024 * 1024];
                        int read = -1;

                        while ((read = input.read(buffer)) != -1) {
                            byteArrayOutputStream.write(buffer, 0, read);
                            // The whole buffer is decoded again with the default charset each
                            // time, so markers that straddle two reads are still matched.
                            m_Response = byteArrayOutputStream.toString();
                            if (m_Response.contains(Constants.TcpHandler.MAIN_PACKET_END_END)) {
                                m_IsFetchCompleted=true;
                                break;
                            }
                            else {
                                // Report progress: row index between "NOP" and "SEQ", and rows received so far
                                if (m_Response.contains("NOP") && m_Response.contains("SEQ")) {
                                    // The pattern is a regular expression and trailing empty
                                    // pieces are dropped. A buffer holding three terminated
                                    // packets gives totalRows 3; one more partial packet gives 4.
                                    String[] arraylist = m_Response.split(Constants.TcpHandler.MAIN_PACKET_END);
                                    int totalRows = arraylist.length;
                                    int nopIndex = m_Response.indexOf("NOP");
                                    int NOPLen = 4;
                                    int seqIndex = m_Response.indexOf("SEQ");
                                    try {
                                    // For "NOP 7 SEQ", nopIndex 0 plus 4 gives start 4, and
                                    // seqIndex 6 minus 1 gives end 5, so the text is "7". The
                                    // first NOP and SEQ in the buffer are used. If SEQ comes too
                                    // early, substring throws and the handler below logs it.
                                    String rowIndexText = m_Response.substring(nopIndex + NOPLen, seqIndex - 1);
                                    // Unparseable or misplaced text is caught here and the
                                    // progress update is skipped.
                                    int currenyRowIndex = Integer.parseInt(rowIndexText);
                                    m_ConnectionListener.onReceivePacket(currenyRowIndex, totalRows);
                                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                                        Logger.log(e);
                                    }
                                }

                            }
                            try {
                                // The static sleep pauses this worker for 100 ms after each read
                                // that did not complete the reply. Interruption is ignored.
                                l_WorkerThread.sleep(100);
                            } catch (Exception e) {

                            }
                        }

                        // End of stream means the server closed the connection, so the secondary
                        // socket is reset. A reply ended by the marker keeps the socket for reuse.
                        if (read == -1) {
                            NetworkUtils.resetSecondarySocket();
                        }
                        Logger.log(Utils.encodePackets(m_Response));
                        // Delivered whether the loop stopped on the marker or on end of stream, so
                        // the text can be partial or empty.
                        m_ConnectionListener.notifyReadCompleted(m_Response);
                    } else {
                        // With no request data, this only tells the listener whether the secondary
                        // socket exists and is open.
                        m_Read_Response_Completed = true;
                        if (NetworkUtils.mSecondarySocket != null && !NetworkUtils.mSecondarySocket.isClosed()) {
                            m_ConnectionListener.notifyReadCompleted("Connected");
                        } else {
                            m_ConnectionListener.notifyReadCompleted("Disconnected");
                        }
                    }

                } catch (UnknownHostException e) {
                    // Each handler resets the secondary socket. A timeout reports false and the
                    // other failures report true. The catch order runs from specific to general
                    // because all four are IOExceptions.
                    m_ConnectionListener.notifySocketError(true);
                    NetworkUtils.resetSecondarySocket();
                    Logger.log(e);
                } catch (SocketTimeoutException e) {
                    m_ConnectionListener.notifySocketError(false);
                    NetworkUtils.resetSecondarySocket();
                    Logger.log(e);
                } catch (SocketException e) {
                    m_ConnectionListener.notifySocketError(true);
                    NetworkUtils.resetSecondarySocket();
                    Logger.log(e);
                } catch (IOException e) {
                    m_ConnectionListener.notifySocketError(true);
                    NetworkUtils.resetSecondarySocket();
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
     * Returns false only for a missing socket. A closed socket that once connected still reports
     * true through Socket.isConnected.
     */
    public static boolean isSocketConnected() {
        if (NetworkUtils.mSecondarySocket != null) {
            return NetworkUtils.mSecondarySocket.isConnected();
        } else {
            return false;
        }
    }
}
