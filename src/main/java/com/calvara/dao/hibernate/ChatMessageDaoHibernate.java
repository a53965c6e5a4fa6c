package com.calvara.dao.hibernate;

import com.calvara.dao.ChatMessageDao;
import com.calvara.model.ChatMessage;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method needs a transaction already opened by the caller; a call outside one throws,
 * since MANDATORY never starts its own.
 */
@Transactional(propagation = Propagation.MANDATORY)
public class ChatMessageDaoHibernate extends GenericDaoHibernate<ChatMessage, String>implements ChatMessageDao
{

	public ChatMessageDaoHibernate()
	{
		super(ChatMessage.class);
	}

	public List<ChatMessage> getMessageByUserId(String userId)
	{
		// Filters on the message's own calvaraUserId property with no join; an unknown id yields
		// an empty list.
		return getSession().createCriteria(ChatMessage.class).add(Restrictions.eq("calvaraUserId", userId)).list();
	}

	@Override
	public ChatMessage save(ChatMessage chatMessage)
	{
		return super.save(chatMessage);
	}

}
