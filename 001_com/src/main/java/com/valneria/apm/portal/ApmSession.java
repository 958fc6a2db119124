/*
 * Holds one process-wide session record and passes its identifiers to native code. init sets the
 * start time, a random nonce and a fresh session UUID. loadIdentity then restores or creates a
 * per-install UUID kept in shared preferences. All of these go to
 * TApmNativeHelper.initNativeSession in one call. The started flag is separate state, set only
 * through markStarted.
 */
package com.valneria.apm.portal;

import android.content.Context;
import android.content.SharedPreferences;

import com.valneria.apm.jni.TApmNativeHelper;

import java.util.Random;
import java.util.UUID;

public class ApmSession {
    
    /**
     * volatile so the double-checked lazy creation in getInstance hands a fully built object to
     * other threads.
     */
    private volatile static ApmSession instance;
  
    private long startTime = 0; 	
    private long uuidHigh = 0;
    private long uuidLow = 0;

    private String sessionId = "";
    private String uuidString = "";
    private String appId = "";
    private String userId = "";
    private String channel = "";
    private int appType = 0;
    private int engineType = 0;
    private int nonce = 0;
    private boolean started = false;
  
    private void loadIdentity(Context context){
    	
	    // Defaults are set first, so a missing preferences object leaves the identity as NA with
	    // zero halves.
	    this.uuidString = "NA";
	    this.uuidHigh = 0;
	    this.uuidLow = 0;	  
	    	
	    SharedPreferences setting = context.getSharedPreferences("tri_cfg", 0);	    
	    
	    if (null == setting)
		{
		    return; 
		}
		    
	    this.uuidHigh = setting.getLong("tri_uuid_high", 0);
	    this.uuidLow = setting.getLong("tri_uuid_low", 0);
	    this.uuidString =  setting.getString("tri_uuid_str", "NA");
		
	    // Either half being zero or the string being NA counts as absent, so a partial record is
	    // replaced as a whole; commit writes synchronously, so later launches read back this same
	    // identity.
	    if (this.uuidHigh == 0 || this.uuidLow == 0 
		|| "NA".equals(this.uuidString))
		{	
		    UUID uuid = UUID.randomUUID();
		    
		    this.uuidHigh = uuid.getMostSignificantBits();
		    this.uuidLow = uuid.getLeastSignificantBits();
		    this.uuidString = uuid.toString();
		    
		    SharedPreferences.Editor editor = setting.edit(); 
		    if(null != editor){
		    	
		    	editor.putLong("tri_uuid_high", this.uuidHigh);
		    	editor.putLong("tri_uuid_low", this.uuidLow);
		    	editor.putString("tri_uuid_str", this.uuidString);
		    	editor.commit();
		    }
		}	    
    }
    
    public static ApmSession getInstance()	  
    {		  		
    	if (ApmSession.instance == null)  
		{	    		
    		synchronized (ApmSession.class)  
    		{ 
    	
		    	if(ApmSession.instance == null)
		    	{
		    		ApmSession.instance = new ApmSession();
		    	}
    		}		
    	}
		
    	return ApmSession.instance;
    }
    
    public void markStarted()
    {
    	this.started = true;
    }
    
    public void init(Context context,String appId, String userId, String channel, int appType, String engine)
    {       
        this.appId = appId;
        this.startTime = System.currentTimeMillis();
        this.nonce = (new Random()).nextInt();
        this.sessionId = UUID.randomUUID().toString();
        this.loadIdentity(context);
        this.userId = userId;
        this.channel = channel;
        this.appType = appType;
        // Any engine other than unity keeps 8, including null; equalsIgnoreCase also matches Unity
        // or UNITY.
        this.engineType = 8;
        
        if("unity".equalsIgnoreCase(engine))
        {
        	engineType = 0;
        }

        // startTime is in milliseconds, so dividing by 1000 gives whole seconds, e.g. 5999 ms
        // becomes 5.
        TApmNativeHelper.initNativeSession(this.appId,             
                825,
                "8.0.25.2.2.17",
                this.channel,
                this.appType, 
                this.engineType,
                (int)(this.startTime/1000),
                this.nonce,
                this.userId,
                this.sessionId,
                this.uuidString,
                this.uuidHigh,
                this.uuidLow,
            	20240311
        );       
    }
     
    public String getSessionId()
    {
        return this.sessionId;
    }
    
    public String getUuidString()
    {
    	return this.uuidString;
    }
    
    public boolean isStarted()
    {
    	return this.started;
    }
}
