/*
 * Holds the router API string that identifies the operations resource-entry request.
 */
package com.dalmeto.operations.imp.route;

public interface  RouteConstants {
    /**
     * 资源入口从服务端获取具体的资源
     */
    String RESOURCE_ENTRY = "papersdk://api/operations/resource_entry";
}
