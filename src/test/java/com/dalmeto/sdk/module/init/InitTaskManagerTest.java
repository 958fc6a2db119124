/*
 * Checks that InitTaskManager orders tasks by the names and dependencies in their @Task
 * annotations, and refuses a dependency cycle with SdkException.
 */
package com.dalmeto.sdk.module.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.ecxeption.SdkException;
import com.dalmeto.sdk.core.service.InitService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InitTaskManagerTest {

    /**
     * Does nothing on init, so only the annotation on each subclass matters.
     */
    static class Noop implements InitService.OnInitListener {
        @Override
        public void onInit(Map<String, ?> config) {
        }
    }

    @Task(name = "Net")
    static class Net extends Noop {
    }

    @Task(name = "Risk", depends = {"Net"})
    static class Risk extends Noop {
    }

    @Task(name = "Login", depends = {"Risk", "Net"})
    static class Login extends Noop {
    }

    @Task(name = "Ping", depends = {"Pong"})
    static class Ping extends Noop {
    }

    @Task(name = "Pong", depends = {"Ping"})
    static class Pong extends Noop {
    }

    @Test
    public void tasksRunAfterTheirDependenciesAndACycleIsRefused() {
        // Added in the reverse of their dependency order, so the order below comes from the
        // dependencies and not from the adding order.
        InitTaskManager.INSTANCE.addTask(new InitTask(new Login()));
        InitTaskManager.INSTANCE.addTask(new InitTask(new Risk()));
        InitTaskManager.INSTANCE.addTask(new InitTask(new Net()));

        List<String> order = new ArrayList<>();
        InitTaskManager.INSTANCE.getRevertPostOrder().forEach(order::add);
        assertEquals(List.of("Net", "Risk", "Login"), order);

        // Ping and Pong depend on each other. The three earlier tasks are still in the shared
        // INSTANCE.
        InitTaskManager.INSTANCE.addTask(new InitTask(new Ping()));
        InitTaskManager.INSTANCE.addTask(new InitTask(new Pong()));
        assertThrows(SdkException.class, InitTaskManager.INSTANCE::getRevertPostOrder);
    }
}
