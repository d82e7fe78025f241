package model;

/**
 * One message of a conversation.
 */
public class MessageItem {

	public String timeText;
	public boolean showTime;
	/** 1: sent by the member, 0: sent to the member. */
	public int direction;
	public String sender;
	public String content;
}
