/*
 * Carries a single message string for registration error replies.
 */
package cn.belreren.ezg.models.login;

import lombok.Data;

@Data
public class RegErrorMsg {
    String message;
}
