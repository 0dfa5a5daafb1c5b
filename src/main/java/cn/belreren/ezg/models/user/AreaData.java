/*
 * Recursive area record; edsAddrList nests further AreaData nodes, with Lombok accessors.
 */
package cn.belreren.ezg.models.user;

import java.util.List;

import lombok.Data;

@Data
public class AreaData {
    private String name;
    private int code;
    private int parentId;
    List<AreaData> edsAddrList;

}
