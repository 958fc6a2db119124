/*
 * Describes one tracked pay action: page, component, action name, integer result, parameter text
 * and extra text. Instances are made only through the nested Builder, because the outer class has
 * no setters and its fields can be set only from inside this class. Builder collects the values
 * through chained setters, and build copies them into a new event. Fields never set stay null, and
 * actionResult stays 0.
 */
package com.dalmeto.pcsdktp.tlog;

/**
 * 执行事件
 * 自行构建参数
 */
public class PayActionEvent {

  /**
   *页面id
   */
  private String pageId;

  /**
   *页面名称
   */
  private String pageName;


  /**
   * 控件id
   */
  private String componentId;

  /**
   * 动作名称
   */
  private String actionName;


  /**
   * 动作结果
   */
  private int actionResult;


  /**
   * 动作参数
   */
  private String actionParam;


  /**
   * 额外参数
   */
  private String extra;

  public String getPageId() {
    return pageId;
  }

  public String getPageName() {
    return pageName;
  }

  public String getComponentId() {
    return componentId;
  }

  public String getActionName() {
    return actionName;
  }

  public int getActionResult() {
    return actionResult;
  }

  public String getActionParam() {
    return actionParam;
  }

  public String getExtra() {
    return extra;
  }

  public static class Builder {

    private String pageId;
    private String pageName;
    private String componentId;
    private String actionName;
    private int actionResult;
    private String actionParam;
    private String extra;

    /**
     * Empty builder; every field starts as null, or 0 for actionResult, until its setter is
     * called.
     */
    public Builder() {
    }

    /**
     * Shortcut for the usual case, where the page is known first and component and action details
     * are chained afterwards.
     */
    public Builder(String pageId, String pageName) {
      this.pageId = pageId;
      this.pageName = pageName;
    }

    public Builder pageId(String pageId) {
      this.pageId = pageId;
      return this;
    }

    public Builder pageName(String pageName) {
      this.pageName = pageName;
      return this;
    }

    public Builder componentId(String componentId) {
      this.componentId = componentId;
      return this;
    }

    public Builder actionName(String actionName) {
      this.actionName = actionName;
      return this;
    }

    public Builder actionResult(int actionResult) {
      this.actionResult = actionResult;
      return this;
    }

    public Builder actionParam(String actionParam) {
      this.actionParam = actionParam;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    /**
     * Each call makes a new event from the current builder values, so changing the builder later
     * does not alter events already built.
     */
    public PayActionEvent build() {
      PayActionEvent payActionEvent = new PayActionEvent();
      payActionEvent.pageId = pageId;
      payActionEvent.pageName = pageName;
      payActionEvent.componentId = componentId;
      payActionEvent.actionName = actionName;
      payActionEvent.actionResult = actionResult;
      payActionEvent.actionParam = actionParam;
      payActionEvent.extra = extra;
      return payActionEvent;
    }
  }
}
