/*
 * Maps the method names that pages send to command objects, in one shared registry built by the
 * private constructor. execute looks up the command by the parameter's method and runs it with the
 * context and bridge. The boolean it returns tells the caller whether the call was handled.
 */
package com.beltador.gamelib.ui.webview.js;

import android.content.Context;

import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.js.command.BaseJsCommand;
import com.beltador.gamelib.ui.webview.js.command.CompliancePermissionCommand;
import com.beltador.gamelib.ui.webview.js.command.SaveImageCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Page method name to its command; execute answers false for a method it doesn't know.
 */
public class CommandManager {
    private static final CommandManager INSTANCE = new CommandManager();
    /**
     * Filled only in the constructor; later calls only read from it.
     */
    private final Map<String, BaseJsCommand> commands = new HashMap<>();

    private CommandManager() {
        commands.put("psSaveImage", new SaveImageCommand());
        commands.put("psComplianceRequestPermission", new CompliancePermissionCommand());
    }

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    public boolean execute(Context context, IJsBridge bridge, JsParameter parameter) {
        // A null parameter yields false, and so does a method name with no entry, including a null
        // name.
        BaseJsCommand command = parameter == null ? null : commands.get(parameter.getMethod());
        if (command == null) {
            return false;
        }
        command.execute(context, bridge, parameter);
        return true;
    }
}
