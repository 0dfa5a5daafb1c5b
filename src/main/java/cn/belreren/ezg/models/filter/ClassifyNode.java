/*
 * Describes one node of a recursive classification tree: each node nests children in subset and
 * carries string parameter maps.
 */
package cn.belreren.ezg.models.filter;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class ClassifyNode {
    private String name;
    private String type;
    private String picUri;
    private String bannerUri;
    private String scene;
    private Map<String, String> params;
    private Map<String, String> rankParams;
    private List<ClassifyNode> subset;
    private String selectCondition;
}
