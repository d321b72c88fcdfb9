/*
 * Sends one request's bytes over a TCP socket shared through CommonUtils.m_Socket and reads the
 * reply on a background thread, reporting the outcome to a ConnectionListener.
 * modifiedHandleRequest starts the worker and returns at once, so the real reply arrives through
 * notifyReadCompleted, read progress through onReceivePacket, and failures through
 * notifySocketError. The socket is created only when it is missing, unbound or closed, so later
 * calls reuse it. Every exception path and an end-of-stream reset it through
 * CommonUtils.resetBusinessSocket.
 */
package example.neml.com.errorloggingmanager.networkmanager;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import example.neml.com.errorloggingmanager.interfaces.ConnectionListener;
import example.neml.com.errorloggingmanager.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class IssueReportConnectionManager {
    /**
     * Replaced on each modifiedHandleRequest call, so it refers only to the most recently started
     * worker.
     */
    Thread l_WorkerThread;
    boolean m_Read_Response_Completed = false;
    byte[] m_RequestData;
    /**
     * Set true by the worker when the end marker arrives; callers poll it with
     * isM_IsFetchCompleted and can clear it with the setter.
     */
    boolean m_IsFetchCompleted;
    private Context mContext;
    private ConnectionListener m_ConnectionListener;
    /**
     * Written by the worker thread as data accumulates and returned by modifiedHandleRequest; it
     * is empty until the first read.
     */
    private String m_Response = "";

    public IssueReportConnectionManager(Context m_Context,
                                        ConnectionListener ConnectionListener) {
        this.mContext = m_Context;
        this.m_ConnectionListener = ConnectionListener;
        this.m_IsFetchCompleted = false;
    }

    /**
     * Returns false when no shared socket has been created yet.
     */
    public static boolean isSocketConnected() {
        return (CommonUtils.m_Socket != null) && CommonUtils.m_Socket.isConnected();
    }


    /**
     * A null RequestData makes the call a connection probe that reports "Connected" or
     * "Disconnected" instead of sending anything.
     */
    public String modifiedHandleRequest(byte[] RequestData) throws Exception {
        Log.i("SMSMANAGER LIBRARY", "modifiedHandleRequest: 30000");
        this.m_RequestData = RequestData;
        l_WorkerThread = new Thread(new Runnable() {
            public void run() {
                String hostIpAddress;
                String hostPortNumber;
                try {
                    // The Base64 strings built here are only logged; the socket below connects
                    // with the raw address and port. The fallback uses the platform default
                    // charset.
                    hostIpAddress = new String(Base64.encode(("SERVER_IP_ADD" + CommonUtils.getIssueReportHostIPAddress(mContext)).getBytes("UTF-8"), Base64.DEFAULT));
                } catch (UnsupportedEncodingException e1) {
                    hostIpAddress = new String(Base64.encode(("SERVER_IP_ADD" + CommonUtils.getIssueReportHostIPAddress(mContext)).getBytes(), Base64.DEFAULT));
                }

                try {
                    hostPortNumber = new String(Base64.encode(("SERVER_PORT" + CommonUtils.getIssueReportHostPortNumber(mContext)).getBytes("UTF-8"), Base64.DEFAULT));
                } catch (UnsupportedEncodingException e) {
                    hostPortNumber = new String(Base64.encode(("SERVER_PORT" + CommonUtils.getIssueReportHostPortNumber(mContext)).getBytes(), Base64.DEFAULT));
                }
                Log.i("SMSMANAGER LIBRARY", "run: " + hostIpAddress);
                Log.i("SMSMANAGER LIBRARY", "run: " + hostPortNumber);

                try {
                    // Keep-alive and the TIME_OUT read timeout are applied only when a new socket
                    // is opened here.
                    if (CommonUtils.m_Socket == null || (!CommonUtils.m_Socket.isBound()) || CommonUtils.m_Socket.isClosed()) {
                        CommonUtils.m_Socket = new Socket(CommonUtils.getIssueReportHostIPAddress(mContext), CommonUtils.getIssueReportHostPortNumber(mContext));
                        CommonUtils.m_Socket.setKeepAlive(true);
                        // With this timeout, a read that gets no data within TIME_OUT milliseconds
                        // throws SocketTimeoutException, which leads to notifySocketError(false).
                        CommonUtils.m_Socket.setSoTimeout(CommonUtils.ServerConfig.TIME_OUT);
                    }

                    if (m_RequestData == null) {
                        m_Read_Response_Completed = true;
                        if (!CommonUtils.m_Socket.isClosed()) {
                            m_ConnectionListener.notifyReadCompleted("Connected");
                        } else {
                            m_ConnectionListener.notifyReadCompleted("Disconnected");
                        }
                        return;
                    }
                    Log.i("SMSMANAGER LIBRARY", "run: Before send" + CommonUtils.encodePackets(new String(m_RequestData)));
                    // The input stream is obtained before the write, so a socket failure surfaces
                    // before any bytes are sent.
                    InputStream socketInputStream = CommonUtils.m_Socket.getInputStream();

                    CommonUtils.m_Socket.getOutputStream().write(m_RequestData);
                    // The buffer and the accumulator start at 1 MiB; each read appends to the
                    // accumulator rather than replacing the earlier data.
                    ByteArrayOutputStream m_ByteArrayOutputStream = new ByteArrayOutputStream(1048576);
                    byte[] l_Buffer = new byte[1048576];

                    int l_bytesRead = 0;

                    // The loop ends either on end-of-stream (-1) or on a break once the end marker
                    // is present in the accumulated text.
                    while ((l_bytesRead = socketInputStream.read(l_Buffer)) != -1) {
                        m_ByteArrayOutputStream.write(l_Buffer, 0, l_bytesRead);
                        // The whole buffer is decoded again after every read with the default
                        // charset, so the marker checks below see all the data received so far.
                        m_Response = m_ByteArrayOutputStream.toString();
                        // Breaking here leaves the socket open so that the next call can reuse it.
                        if (m_Response.contains(CommonUtils.TcpHandler.MAIN_PACKET_END_END)) {
                            m_IsFetchCompleted = true;
                            break;
                        } else if (m_Response.contains("NOP")
                                && m_Response.contains("SEQ")) {
                            // split treats the marker as a regular expression and drops trailing
                            // empty pieces, so two packets that each end with the marker count as
                            // 2.
                            int l_TotalPackets = m_Response.split(CommonUtils.TcpHandler.MAIN_PACKET_END).length;
                            // indexOf finds the first occurrence, so when several packets are
                            // buffered the reported sequence number comes from the first one.
                            int l_CurrentSeqStart = m_Response.indexOf("NOP");
                            int l_CurrentSeqEnd = m_Response.indexOf("SEQ");
                            // Takes the text between "NOP" plus 4 characters and one character
                            // before "SEQ"; a non-numeric result or misplaced markers skip the
                            // progress report for this read.
                            try {
                                String l_CurrentSequenceNumber = m_Response.substring(l_CurrentSeqStart + 4, l_CurrentSeqEnd - 1);
                                m_ConnectionListener.onReceivePacket(Integer.parseInt(l_CurrentSequenceNumber), l_TotalPackets);
                            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                            }
                        }

                        try {
                            // Runs after every read that did not complete the reply, adding at
                            // least 100 ms per read.
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                    }
                    // End-of-stream means the server closed the connection, so the shared socket
                    // is reset and the next call reconnects.
                    if (l_bytesRead == -1) {
                        CommonUtils.resetBusinessSocket();
                    }

                    Log.i("SMSMANAGER LIBRARY", "run: after resp" + CommonUtils.encodePackets(m_Response));
                    // Also reached after end-of-stream, in which case the text may lack the end
                    // marker.
                    m_ConnectionListener.notifyReadCompleted(m_Response.toString());
                } catch (UnknownHostException ex) {
                    // true marks a connection failure; only the timeout branch below passes false.
                    m_ConnectionListener.notifySocketError(true);
                    CommonUtils.resetBusinessSocket();
                    Log.e("SMSMANAGER LIBRARY", "run: ", ex);
                } catch (SocketTimeoutException ex) {
                    m_ConnectionListener.notifySocketError(false);
                    CommonUtils.resetBusinessSocket();
                    ex.printStackTrace();
                    Log.e("SMSMANAGER LIBRARY", "run: ", ex);
                } catch (SocketException ex) {
                    m_ConnectionListener.notifySocketError(true);
                    CommonUtils.resetBusinessSocket();
                    ex.printStackTrace();
                    Log.e("SMSMANAGER LIBRARY", "run: ", ex);
                } catch (IOException ex) {
                    m_ConnectionListener.notifySocketError(true);
                    CommonUtils.resetBusinessSocket();
                    ex.printStackTrace();
                    Log.e("SMSMANAGER LIBRARY", "run: ", ex);
                }
            }
        });
        l_WorkerThread.start();
        // The worker has usually not run yet, so the caller gets "" on the first call or whatever
        // an earlier reply left behind.
        return m_Response;
    }


    public boolean isM_IsFetchCompleted() {
        return m_IsFetchCompleted;
    }

    public void setM_IsFetchCompleted(boolean m_IsFetchCompleted) {
        this.m_IsFetchCompleted = m_IsFetchCompleted;
    }


}
