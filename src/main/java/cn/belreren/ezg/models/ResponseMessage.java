/*
 * Lombok-generated holder for a reply's status, message and URL.
 */
package cn.belreren.ezg.models;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ResponseMessage {
    private Integer status;
    private String message;
    private String url;
}
