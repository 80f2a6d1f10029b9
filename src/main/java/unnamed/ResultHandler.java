package unnamed;

/**
 * 宿主拿到的内核装载任务（CoreFacade.createProvider 交出，宿主的回调收到的也是它）
 */
public abstract class ResultHandler extends SetupTask {
}
