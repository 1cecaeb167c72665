// Run by JJHMain once the content is loaded; "context" is the script Manager's ManagerContext.
var app = context.getApplication();
app.getComponentById("greeting").setText("Hello from hello.js in " + app.getApplicationName());
context.info("hello.js ran");
