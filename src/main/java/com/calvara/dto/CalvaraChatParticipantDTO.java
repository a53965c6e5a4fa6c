/*
 * Keeps per-client message queues for one user until every client lapses. The constructor starts a
 * dedicated Timer that calls run(). run() acts only while the cache entry under the user id plus
 * "_chat-cache" holds this very instance. It prunes expired clients and, once none remain, stops
 * the timer and removes that entry. addClient and getChatMessageDTOList register or refresh a
 * client, and addChatMessageDTO fans a message out to every registered client except the sender's
 * own.
 */
package com.calvara.dto;

import com.calvara.dto.chat.ChatMessageDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * Holds one pending-message container per client of a single user, and is its own periodic task
 * that prunes expired clients until none remain or its cache entry is gone.
 */
public class CalvaraChatParticipantDTO extends TimerTask implements Serializable {

    private static final long serialVersionUID = 626707710579078652L;

    private String calvaraUserId;
    private HashMap<String, CalvaraChatMessageContainer> map = new HashMap<String, CalvaraChatMessageContainer>();
    private Cache cache = null;
    
    private Timer timer = null;
    
    public CalvaraChatParticipantDTO(String calvaraUserId, Cache cache) {
        super();
        this.calvaraUserId = calvaraUserId;
        this.cache = cache;

        this.timer = new Timer();
        // First sweep after 20000 ms, then every 60000 ms; a TimerTask can be scheduled only once,
        // so a cancelled instance cannot be restarted.
        this.timer.scheduleAtFixedRate(this, 20000, 60000);
    }


    @Override
    public void run() {
        // getQuiet reads without updating the element's access statistics, so the sweep itself
        // does not count as a use of the entry.
        Element element = cache.getQuiet(calvaraUserId + "_chat-cache");
        if (element != null && element.getObjectValue() == this) {
            synchronized (element) {

                // drop expired clients
                ArrayList<String> list = new ArrayList<String>();
                // Expired ids are gathered first and removed in a second loop, because removing
                // map entries while iterating the key set would throw
                // ConcurrentModificationException.
                Iterator<String> i = this.map.keySet().iterator();
                while (i.hasNext()) {
                    String clientId = i.next();
                    CalvaraChatMessageContainer c = this.map.get(clientId);
                    if (c.getExpiryTimeStamp() < System.currentTimeMillis())
                        list.add(clientId);
                }
                i = list.iterator();
                while (i.hasNext()) {
                    String id = i.next();
                    this.map.remove(id);
                }

                if (this.map.isEmpty()) {
                    this.cancel();
                    this.timer.cancel();

                    cache.remove(calvaraUserId + "_chat-cache");
                }
            }
        } else {
            // The entry was evicted, expired or replaced by a new instance: this sweep and its
            // Timer thread end, and the entry of another instance is left alone.
            this.cancel();
            this.timer.cancel();
        }
    }

    public synchronized List<String> addChatMessageDTO(ChatMessageDTO chatMessageDTO, String clientId, String calvaraUserId) {
        List<String> clientList = new ArrayList<String>();
        Iterator<String> it = this.map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            CalvaraChatMessageContainer  c = this.map.get(key);
            // A client is skipped only when both the user id and the client id match the sender,
            // ignoring case: with clients "a" and "b" for user "u1", a sender "U1" on client "A"
            // yields ["b"].
            if(!(this.getCalvaraUserId().equalsIgnoreCase(calvaraUserId) && clientId.equalsIgnoreCase(key))) {
                c.addChatMessageDTO(chatMessageDTO);
                clientList.add(key);
            }
        }
        return clientList;
    }

    /**
     * Returns true when a new container was created, false when an existing one only had its
     * expiry reset.
     */
    public synchronized boolean addClient(String clientId) {
        boolean isNew = false;
        CalvaraChatMessageContainer c = this.map.get(clientId);
        if (c == null) {
            this.map.put(clientId, new CalvaraChatMessageContainer(getCalvaraUserId()));
            isNew = true;
        } else
            c.resetExpiry();
        return isNew;
    }

    public synchronized List<ChatMessageDTO> getChatMessageDTOList(String clientId) {
        boolean isNew = addClient(clientId);
        // A first poll gets null rather than an empty list, and every poll also refreshes the
        // client's expiry through addClient.
        if (isNew)
            return null;
        return this.map.get(clientId).getChatMessageDTOList();
    }

    public String getCalvaraUserId() {
        return calvaraUserId;
    }

    /**
     * run() builds its cache key from this id, so changing it makes the sweep look up a different
     * entry.
     */
    public void setCalvaraUserId(String calvaraUserId) {
        this.calvaraUserId = calvaraUserId;
    }
}
