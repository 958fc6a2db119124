/*
 * Push plugin contract: registration, tag add and remove, an application-created hook, and a
 * device id that defaults to null.
 */
package com.beltador.gamelib.Plugin.base;

import android.app.Application;

public interface IPush extends IPlugin{

     void onRegisterPush();

     void addTag(String[] tags);

     void removeTag(String[] tags);

     void onApplicationCreated(Application application);

     default String getDeviceId(){
          return null;
     }
}
