/*
 * Sends the same mid and appid parameters as LightAppURLRequest, changing only the action path.
 */
package com.dornemex.emp.net.message.mcloud;

/**
 * Asks the EMP server for a signed-in ticket to an app that checks it itself (the HR apps): the
 * answer (LightAppURLResponse) is the app's address with the ticket in it.
 */
public class LightAppTicketRequest extends LightAppURLRequest {
    @Override
    public void genMetaData() {
        setTypeAndAction(2, "/getLightAppTicket.action");
    }
}
