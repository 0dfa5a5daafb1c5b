/*
 * Adds a favoriteId string to the fields inherited from ResponseMessage.
 */
package cn.belreren.ezg.models.buy;

import cn.belreren.ezg.models.ResponseMessage;

import lombok.Data;

@Data
public class BuyFavoriteProduct extends ResponseMessage {
    private String favoriteId;
}
