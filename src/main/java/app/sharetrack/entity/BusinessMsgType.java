/*
 * Message kinds passed to ShareTrackPassenger.handleBusinessMsg; one constant exists.
 */
package app.sharetrack.entity;

public enum BusinessMsgType {

    MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM
}
