/*
 * Runs queued actions one at a time on the thread whose Looper the Handler was created with.
 * pushAction appends an action and starts the chain if it is idle. Each posted action waits its
 * own delay, runs, then posts the next one, until an empty queue sets isStoped again.
 */
package com.renlebex.i3dmusic.music.audioeffect;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ActionManager
{

	private boolean isStoped = true;
	public interface RunAction
	{
	    public void run();
	} 
	
// hành động ,runnable, delay 
	private List<Action> list = new ArrayList<Action>();
	public Handler handler=new Handler();  
	
	public void pushAction(Action action)
	{
	    if(action==null)
	    {
	    	return;
	    }
	    list.add(action);	
	    start();
	}
	
	private void postAction()
	{
		
	    if(list.size()>0)
	    {
	    	final Action action = list.get(0);
	    	list.remove(0);
	    	handler.postDelayed(new Runnable()
	    	{
				@Override
				public void run()
				{
					
					System.out.println("Action Available:"+list.size());
					action.run();
					// đệ quy , liên tục chạy 
					postAction();
				}
			}, action.getDelay());
	    }   else
	    {
	    	isStoped=true;
	    }
	}
	
	private void start()
	{
	    if (isStoped)
	    {
		postAction();
		isStoped = false;
	    }
	}
	
	}
