/*
 * Checks that the Alipay pay pages render only for the order's owner. As customer demo, alipay and
 * alipayWap return their view names and fill the model; as customer other, both return null.
 */
package com.jalmevel.checkout.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalmevel.test.EternalContextTest;

import org.broadleafcommerce.common.money.Money;
import org.broadleafcommerce.profile.core.service.CustomerService;
import org.broadleafcommerce.profile.web.core.CustomerState;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.ui.ExtendedModelMap;

import javax.annotation.Resource;

public class AlipayPayPagesTest extends EternalContextTest {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Test
    public void theOwnerGetsThePayPagesAndOthersDoNot() {
        AlipayController controller = controller();
        // CustomerState holds the current customer for the thread, and the test expects order 1001
        // to belong to demo.
        CustomerState.setCustomer(customerService.readCustomerByUsername("demo"));
        ExtendedModelMap model = new ExtendedModelMap();
        // The web page is pay/prepay, with the order number, its total of 120.00 and an alipayUrl
        // pointing at the escrow checkout for the order.
        assertEquals("pay/prepay", controller.alipay("1001", model, new MockHttpServletRequest(),
                new MockHttpServletResponse()));
        assertEquals("1001", model.get("orderNumber"));
        assertEquals(new Money("120.00"), model.get("orderTotal"));
        assertEquals("/alipay/alipay_escow/1001", model.get("alipayUrl"));

        model = new ExtendedModelMap();
        // The WAP page uses the alipay/alipay view and points alipayUrl at the WAP direct checkout
        // instead.
        assertEquals("alipay/alipay", controller.alipayWap("1001", model, new MockHttpServletRequest(),
                new MockHttpServletResponse()));
        assertEquals("/alipay/alipay_wap_direct/1001", model.get("alipayUrl"));

        CustomerState.setCustomer(customerService.readCustomerByUsername("other"));
        model = new ExtendedModelMap();
        // Both refused calls share the fresh model, and afterwards it must still hold no order
        // attribute.
        assertNull(controller.alipay("1001", model, new MockHttpServletRequest(), new MockHttpServletResponse()));
        assertNull(controller.alipayWap("1001", model, new MockHttpServletRequest(), new MockHttpServletResponse()));
        assertNull(model.get("order"));
    }
}
