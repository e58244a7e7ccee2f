/*
 * Gives every test one merged Spring context, the order and audit services, and an entity manager
 * bound to the thread for the length of the test. openRequest and closeRequest bracket each test,
 * binding and unbinding that manager and a BroadleafRequestContext holding a mock request.
 * controller() builds a fresh AlipayController with the context's dependencies injected. reload
 * clears the manager before reading an order, which is how subclasses see stored state after a
 * service call.
 */
package com.jalmevel.test;

import com.jalmevel.checkout.controller.AlipayController;
import com.jalmevel.order.domain.EternalOrder;
import com.jalmevel.order.service.EternalOrderAuditService;
import com.jalmevel.order.service.EternalOrderService;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.broadleafcommerce.common.extensibility.context.MergeClassPathXMLApplicationContext;
import org.broadleafcommerce.common.extensibility.context.StandardConfigLocations;
import org.broadleafcommerce.common.web.BroadleafRequestContext;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.orm.jpa.EntityManagerHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.MergedContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.support.AbstractContextLoader;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Base of the tests that run through the shop's real context: Broadleaf's standard contexts merged with the
 * same patch files as web.xml names, loaded once for all of them. Each test runs as a request does under
 * OpenEntityManagerInViewFilter.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(loader = EternalContextTest.Loader.class, locations = {
        "classpath:/bl-open-admin-contentClient-applicationContext.xml",
        "classpath:/bl-cms-contentClient-applicationContext.xml", "classpath:/applicationContext-eternal.xml" })
public abstract class EternalContextTest {

    // Builds the context through Broadleaf's merge instead of plain Spring loading. The standard
    // Broadleaf application context files come first, and the annotation's locations are merged
    // over them as patches.
    public static class Loader extends AbstractContextLoader {
        @Override
        public ApplicationContext loadContext(String... locations) throws Exception {
            String[] patches = new String[locations.length];
            for (int i = 0; i < locations.length; i++) {
                // Patches are given to MergeClassPathXMLApplicationContext as plain classpath
                // names, so the prefix and leading slashes are cut:
                // classpath:/applicationContext-eternal.xml becomes
                // applicationContext-eternal.xml.
                patches[i] = locations[i].replaceFirst("^classpath:/*", "");
            }
            return new MergeClassPathXMLApplicationContext(
                    StandardConfigLocations.retrieveAll(StandardConfigLocations.APPCONTEXTTYPE), patches);
        }

        @Override
        public ApplicationContext loadContext(MergedContextConfiguration config) throws Exception {
            // Spring's TestContext framework calls this overload. It reduces to the locations
            // form, so other settings in the merged configuration, such as active profiles, are
            // not used.
            return loadContext(config.getLocations());
        }

        @Override
        protected String getResourceSuffix() {
            // Spring appends this suffix to the test class name to find a default location when
            // none are declared.
            return "-context.xml";
        }
    }

    // The loaded context itself, which controller() uses to create beans.
    @Resource
    protected ApplicationContext context;

    @Resource(name = "entityManagerFactory")
    protected EntityManagerFactory emf;

    @Resource(name = "etnOrderService")
    protected EternalOrderService orderService;

    @Resource(name = "etnOrderAuditService")
    protected EternalOrderAuditService auditService;

    // Opened in openRequest and closed in closeRequest. Tests call em.clear() to drop cached
    // entities before rereading.
    protected EntityManager em;

    @Before
    public void openRequest() {
        // Binding the holder under the factory makes Spring's shared EntityManager for this
        // factory use this manager. Services that go through it then share the test's persistence
        // context, and em.clear() affects them too.
        em = emf.createEntityManager();
        TransactionSynchronizationManager.bindResource(emf, new EntityManagerHolder(em));
        // Broadleaf keeps its request context in a thread local. Setting one with a mock request
        // gives code that reads it a request to find.
        BroadleafRequestContext requestContext = new BroadleafRequestContext();
        requestContext.setRequest(new MockHttpServletRequest());
        BroadleafRequestContext.setBroadleafRequestContext(requestContext);
    }

    @After
    public void closeRequest() {
        // Unbinding and resetting the request context stop one test's manager and context from
        // carrying over to the next test on the same thread.
        TransactionSynchronizationManager.unbindResource(emf);
        em.close();
        BroadleafRequestContext.setBroadleafRequestContext(null);
    }

    /** the controller as the servlet context creates it */
    protected AlipayController controller() {
        // createBean instantiates and autowires a new AlipayController on each call, so no
        // controller state carries from one call to the next.
        return context.getAutowireCapableBeanFactory().createBean(AlipayController.class);
    }

    /** the order as the database holds it now */
    protected EternalOrder reload(String orderNumber) {
        // Without the clear, the lookup could return the instance already held in the persistence
        // context, with fields from before the latest change.
        em.clear();
        return (EternalOrder) orderService.findOrderByOrderNumber(orderNumber);
    }
}
