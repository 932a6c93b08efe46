/*
 * Wraps a raw response string, passing it unchanged to BaseResponseModel.
 */
package com.sydetix.airtelkaraoke.model;

class InvitePostWithJoinedListModel extends BaseResponseModel {

  public InvitePostWithJoinedListModel(String response) {
    super(response);
  }
}
