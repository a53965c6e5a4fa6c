/*
 * Sends HTML mail over SMTP through JavaMail, logging in to mailHost on mailPort with authUser and
 * authPass for every send. sendMail fills the shared template (tplData) and subject (mailSubj)
 * with the sender's nickname from NameFormatter and sends one message to each recipient.
 * sendSimpleMail sends a body and subject supplied by the caller to one address. Every setting
 * lives in instance fields, so setTplData and setMailSubj must be called before sendMail, or the
 * body and subject stay empty. Failures are printed, not thrown, so callers cannot tell whether a
 * message was delivered.
 */
package com.calvara.util;

import com.calvara.dto.RecipientDTO;

import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class CalvaraMailer {

		private String mailHost = "203.0.113.10";
		private int mailPort = 587;
		private String mailFrom = "sysadmin@mail.example";
		private String mailSubj = "";
		private String tplData = "";
		
		
		private String authUser = "mailer@mail.example";
		private String authPass = "YOUR_SMTP_PASSWORD";
		
		/**
		 * Sends the HTML template mail to each recipient, with the
		 * sender's nick name filled into the body and subject.
		 * 
		 * @param recipientDTOList
		 * @param senderName
		 */
		public  void sendMail( List<RecipientDTO> recipientDTOList,String senderName) {
			// Declared outside the loop so that each recipient's connection can be closed when the
			// next one opens, and the last one in the finally block.
			Transport transport = null;
		    try {
		      Properties props = new Properties();
		      // Only the host goes into the session properties; the port is passed to connect
		      // explicitly further down.
		      props.put("mail.smtp.host",mailHost);
		      String messageData = tplData;
		      // The template holds its tags as &lt; and &gt; entities, which are decoded here
		      // before the name is inserted. Because of this order, a name such as "A<B" goes in
		      // as "A&lt;B" and shows as text, not markup.
		      messageData =  messageData.replaceAll("&lt;", "<");
		      messageData =  messageData.replaceAll("&gt;", ">");
		      // The name is HTML-escaped, then quoted, so "$" and "\" in it are copied literally
		      // instead of being read as group references; the subject quotes it too.
		      messageData = messageData.replaceAll("#SENDER_FIRST_NAME#", Matcher.quoteReplacement(escapeHtml(NameFormatter.getNickName(senderName))));
		      String subj = mailSubj;
		      // The subject is plain text, so the name is only quoted, not HTML-escaped.
		      subj = subj.replaceAll("#SENDER_FIRST_NAME#",Matcher.quoteReplacement(NameFormatter.getNickName(senderName)));
		      for(RecipientDTO recipientDTO:recipientDTOList){
		       // A failure for one recipient, such as a malformed address or a refused connection,
		       // is printed and the loop moves on to the next.
		       try{ 
		      //Get a Session for the SMTP server
		      Session session = Session.getDefaultInstance(props, null);
		      //create the msg
		      Message msg = new MimeMessage(session);
		      //fill Subject.message.From,To
		      msg.setContent(messageData, "text/html");
		      InternetAddress addressFrom = new InternetAddress(mailFrom);
		      msg.setFrom(addressFrom);
		      InternetAddress[] addressTo = new InternetAddress[1];
		      addressTo[0] = new InternetAddress(recipientDTO.getRecipientMailId());
		      msg.setRecipients(Message.RecipientType.TO, addressTo);
		      msg.setSubject(subj);
		      //close the connection used for the previous recipient
		      if(transport != null){
		        try {
		          transport.close();
		        } catch (Exception ignoreMe) {}
		      }
		      transport = session.getTransport("smtp");
		      transport.connect(mailHost, mailPort, authUser, authPass);
		      // getAllRecipients yields just the single TO address set above.
		      transport.sendMessage(msg, msg.getAllRecipients());
		      }catch (Exception e) {
		    	  e.printStackTrace();
				}
		      }
		    } catch (Exception e) {
		      e.printStackTrace();
		    } finally {
		      // If no connection was ever opened (empty list, or a failure before getTransport),
		      // transport is null and the resulting exception is swallowed here.
		      try {
		        transport.close();
		      } catch (Exception ignoreMe) {}
		    }
	}

		/**
		 * The body is sent as given, with no template, placeholder or escaping, over a single
		 * connection.
		 */
		public void sendSimpleMail( String to,String subj,String messageData) {
			Transport transport = null;
		    try {
		      Properties props = new Properties();
		      props.put("mail.smtp.host",mailHost);
		      
		      try{ 
		      //Get a Session for the SMTP server
		      Session session = Session.getDefaultInstance(props, null);
		      //create the msg
		      Message msg = new MimeMessage(session);
		      //fill Subject.message.From,To
		      msg.setContent(messageData, "text/html");
		      InternetAddress addressFrom = new InternetAddress(mailFrom);
		      msg.setFrom(addressFrom);
		      InternetAddress[] addressTo = new InternetAddress[1];
		      addressTo[0] = new InternetAddress(to);
		      msg.setRecipients(Message.RecipientType.TO, addressTo);
		      msg.setSubject(subj);
		      transport = session.getTransport("smtp");
		      transport.connect(mailHost, mailPort, authUser, authPass);
		      transport.sendMessage(msg, msg.getAllRecipients());
		      }catch (Exception e) {
		    	  e.printStackTrace();
				}
		      
		    } catch (Exception e) {
		      e.printStackTrace();
		    } finally {
		      try {
		        transport.close();
		      } catch (Exception ignoreMe) {}
		    }
	}

		/**
		 * Replaces the five HTML-special characters with entities and leaves all other characters
		 * unchanged; null is returned as null. Example: "Tom & 'Jo'" becomes "Tom &amp;
		 * &#39;Jo&#39;".
		 */
		private static String escapeHtml(String text) {
			if (text == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder(text.length());
			for (char c : text.toCharArray()) {
				switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
				}
			}
			return sb.toString();
		}

		public String getMailHost() {
			return mailHost;
		}

		public void setMailHost(String mailHost) {
			this.mailHost = mailHost;
		}

		public int getMailPort() {
			return mailPort;
		}

		public void setMailPort(int mailPort) {
			this.mailPort = mailPort;
		}

		public String getMailFrom() {
			return mailFrom;
		}

		public void setMailFrom(String mailFrom) {
			this.mailFrom = mailFrom;
		}

		public String getAuthUser() {
			return authUser;
		}

		public void setAuthUser(String authUser) {
			this.authUser = authUser;
		}

		public String getAuthPass() {
			return authPass;
		}

		public void setAuthPass(String authPass) {
			this.authPass = authPass;
		}

		public String getMailSubj() {
			return mailSubj;
		}

		public void setMailSubj(String mailSubj) {
			this.mailSubj = mailSubj;
		}

		public String getTplData() {
			return tplData;
		}

		public void setTplData(String tplData) {
			this.tplData = tplData;
		}
		
}
